/*
 * Produces items for Mekanism machines fitted with an upgrade found reflectively in the
 * astral_mekanism classes, at an interval that shrinks as more of that upgrade is installed. tick
 * is the entry point. On its first call it runs the one-time lookup. After that, for each tile, it
 * advances a counter in a shared weak map, zeroes the add-on's own upgrade fields and, when the
 * interval elapses, hands a stack to produceAndSupply. That method picks destination slots in
 * order (factory process inputs, then the add-on's input slots, then every slot), fills them and
 * asks UniversalFactoryAutoSorter to rebalance.
 */
package com.nordavio.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.Upgrade;
import mekanism.api.inventory.IInventorySlot;
import mekanism.api.math.MathUtils;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.component.TileComponentUpgrade;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public final class CobblestoneSupplyEngine {
   /**
    * Holds the tick counter for each tile. Weak keys let unloaded tiles drop out without explicit
    * removal, and the synchronized wrapper serializes individual map calls.
    */
   private static final Map<TileEntityMekanism, Integer> TICK_COUNTERS = Collections.synchronizedMap(new WeakHashMap<>());
   /**
    * Set before the lookups run, so a failed or partial lookup is never retried. tick reads it
    * without locking, and the synchronized init checks it again.
    */
   private static boolean ameChecked = false;
   /**
    * Stays null when the add-on's classes are absent, which makes tick do nothing.
    */
   private static Upgrade cobblestoneUpgrade = null;
   /**
    * Mixin-injected int fields on TileEntityMekanism, found by name. Either may stay null, and is
    * then skipped.
    */
   private static Field ameCobbleUpgradesField = null;
   private static Field ameCobbleTickField = null;

   private CobblestoneSupplyEngine() {
   }

   // Looks up the Astral Mekanism cobblestone upgrade and its mixin fields once, if that mod is present.
   private static synchronized void initAstralMekanismCompat() {
      if (ameChecked) {
         return;
      } else {
         ameChecked = true;

         try {
            // Each reflective step throws if the add-on is missing, and the catch leaves
            // cobblestoneUpgrade null.
            Class<?> ameUpgradeClass = Class.forName("astral_mekanism.enums.AMEUpgrade");
            Field cobbleField = ameUpgradeClass.getField("COBBLESTONE_SUPPLY");
            Object cobbleEnum = cobbleField.get(null);
            Method getValueMethod = ameUpgradeClass.getMethod("getValue");
            Object res = getValueMethod.invoke(cobbleEnum);
            // The result of getValue is kept only if it is a Mekanism Upgrade.
            if (res instanceof Upgrade up) {
               cobblestoneUpgrade = up;
            }
         } catch (Throwable ignored) {
         }

         try {
            // Matching uses contains rather than equality, so extra text around these names still
            // matches. If several fields match, the last one wins.
            for (Field f : TileEntityMekanism.class.getDeclaredFields()) {
               if (f.getName().contains("astral_mekanism$cobblestoneUpgrades")) {
                  f.setAccessible(true);
                  ameCobbleUpgradesField = f;
               } else if (f.getName().contains("astral_mekanism$cobblestoneTick")) {
                  f.setAccessible(true);
                  ameCobbleTickField = f;
               }
            }
         } catch (Throwable ignored) {
         }
      }
   }

   public static void tick(TileEntityMekanism tile) {
      if (!ameChecked) {
         initAstralMekanismCompat();
      }

      if (cobblestoneUpgrade != null && tile.supportsUpgrades()) {
         TileComponentUpgrade component = tile.getComponent();
         if (component == null) {
            return;
         }

         int count = component.getUpgrades(cobblestoneUpgrade);
         if (count <= 0) {
            // Removing the entry makes the interval restart from zero if the upgrade is added
            // again.
            TICK_COUNTERS.remove(tile);
         } else {
            // Runs on every tick while the upgrade is installed, not only on production ticks.
            suppressAMEInternal(tile);
            // Interval shrinks with each upgrade; from 16 upgrades on, cobblestone is produced every tick.
            int baseTick = count < 16 ? MathUtils.clampToInt(200.0 / 15.0 * (16 - count)) : 1;
            // Counts up from 0 and produces on the tick it reaches baseTick. One upgrade gives a
            // baseTick of about 200 (200/15 × 15), and fifteen give about 13. With a baseTick of 1
            // it produces every tick and the counter stays at 0.
            int currentTick = TICK_COUNTERS.getOrDefault(tile, 0) + 1;
            if (currentTick < baseTick) {
               TICK_COUNTERS.put(tile, currentTick);
            } else {
               TICK_COUNTERS.put(tile, 0);
               int produceCount = 1;
               // Beyond 16 upgrades the amount per operation doubles, capped at one stack.
               if (count >= 17) {
                  // The shift grows by two per upgrade and is capped at 30 so that 1 << shift
                  // cannot overflow. 17 upgrades give 2 items, 18 give 8, 19 give 32, and 20 or
                  // more reach the 64 cap.
                  int shift = Math.min(30, count * 2 - 33);
                  produceCount = Math.min(64, 1 << shift);
               }

               produceAndSupply(tile, produceCount);
            }
         }
      }
   }

   /**
    * Stops at the first destination that yields a non-empty slot list. A Mekanism factory whose
    * process slots cannot be read falls through to the add-on path and then the generic one.
    */
   private static void produceAndSupply(TileEntityMekanism tile, int amount) {
      ItemStack cobble = new ItemStack(Items.f_42594_, amount);
      if (tile instanceof TileEntityFactory<?> factory) {
         List<IInventorySlot> slots = getFactoryInputSlots(factory);
         if (slots != null && !slots.isEmpty()) {
            supplyToSlots(slots, cobble);
            // Sorting runs after insertion, so new items are spread across the process slots when
            // the factory has sorting on.
            UniversalFactoryAutoSorter.sortMekanismFactory(factory);
            return;
         }
      }

      List<IInventorySlot> ameSlots = UniversalFactoryAutoSorter.getAMEInputSlots(tile);
      if (ameSlots != null && !ameSlots.isEmpty()) {
         supplyToSlots(ameSlots, cobble);
         UniversalFactoryAutoSorter.sortAMEFactory(tile);
      } else {
         // When no input-slot list is found, the stack is offered to the slots returned for a null
         // side, in their listed order.
         List<IInventorySlot> slots = tile.getInventorySlots(null);
         if (slots != null) {
            supplyToSlots(slots, cobble);
         }
      }
   }

   /**
    * Offers the stack to each slot in order with EXECUTE and INTERNAL automation, carrying the
    * remainder forward. It stops once m_41619_ reports true for the carried stack, and nothing is
    * returned to the caller.
    */
   private static void supplyToSlots(List<IInventorySlot> slots, ItemStack stack) {
      for (IInventorySlot slot : slots) {
         if (stack.m_41619_()) {
            break;
         }

         ItemStack remainder = slot.insertItem(stack, Action.EXECUTE, AutomationType.INTERNAL);
         // The remainder replaces the carried stack only when the slot took some items, so a slot
         // that rejects it leaves the stack unchanged.
         if (remainder.m_41613_() < stack.m_41613_()) {
            stack = remainder;
         }
      }
   }

   /**
    * Reads the private processInfoSlots array by reflection on every call, without caching. Any
    * failure, or a null array, returns null so that the caller falls back to the other paths.
    */
   private static List<IInventorySlot> getFactoryInputSlots(TileEntityFactory<?> factory) {
      try {
         Field field = TileEntityFactory.class.getDeclaredField("processInfoSlots");
         field.setAccessible(true);
         TileEntityFactory.ProcessInfo[] infos = (TileEntityFactory.ProcessInfo[])field.get(factory);
         if (infos == null) {
            return null;
         } else {
            List<IInventorySlot> list = new ArrayList<>(infos.length);

            for (TileEntityFactory.ProcessInfo info : infos) {
               list.add(info.inputSlot());
            }

            return list;
         }
      } catch (Throwable e) {
         return null;
      }
   }

   // Resets Astral Mekanism's own cobblestone upgrade state so it does not produce alongside this engine.
   private static void suppressAMEInternal(TileEntityMekanism tile) {
      try {
         if (ameCobbleUpgradesField != null) {
            // Called on every tick the upgrade is present, so both add-on counters stay at zero.
            // Reflection errors are swallowed.
            ameCobbleUpgradesField.setInt(tile, 0);
         }

         if (ameCobbleTickField != null) {
            ameCobbleTickField.setInt(tile, 0);
         }
      } catch (Throwable ignored) {
      }
   }
}
