/*
 * Evens out item counts across a factory's input slots so that one item type ends up split evenly
 * when sorting is on. Mekanism factories expose their slots through processInfoSlots. Other
 * factories are read through an inputSlots array and an isSorting method. Both paths find members
 * by reflection, walking up the class hierarchy, and both end in balanceSlots. The private lookups
 * return null when a member is missing or unreadable; the public methods treat that as nothing to
 * sort or, for isSorting, as sorting enabled.
 */
package com.nordavio.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mekanism.api.inventory.IInventorySlot;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public final class UniversalFactoryAutoSorter {
   /**
    * Caches reflective members per class. When the search finds nothing, computeIfAbsent stores no
    * mapping, so that class is searched again on each call.
    */
   private static final Map<Class<?>, Field> PROCESS_INFO_FIELD_CACHE = new ConcurrentHashMap<>();
   private static final Map<Class<?>, Field> AME_INPUT_SLOTS_FIELD_CACHE = new ConcurrentHashMap<>();
   private static final Map<Class<?>, Method> IS_SORTING_METHOD_CACHE = new ConcurrentHashMap<>();

   private UniversalFactoryAutoSorter() {
   }

   public static boolean sortMekanismFactory(TileEntityFactory<?> factory) {
      // The config flag and isSorting are checked first, so a factory with sorting off is never
      // read reflectively.
      if (!NordaVioConfig.ENABLE_FACTORY_AUTO_SORT_OPTIMIZATION.get() || !factory.isSorting()) {
         return false;
      } else {
         TileEntityFactory.ProcessInfo[] processInfoSlots = getProcessInfoSlots(factory);
         // A single slot leaves nothing to balance.
         if (processInfoSlots != null && processInfoSlots.length > 1) {
            List<IInventorySlot> slots = new ArrayList<>(processInfoSlots.length);

            for (TileEntityFactory.ProcessInfo info : processInfoSlots) {
               slots.add(info.inputSlot());
            }

            return balanceSlots(slots);
         } else {
            return false;
         }
      }
   }

   public static boolean sortAMEFactory(Object ameFactory) {
      if (ameFactory == null) {
         return false;
      } else if (!NordaVioConfig.ENABLE_FACTORY_AUTO_SORT_OPTIMIZATION.get()) {
         return false;
      } else {
         Boolean sortingEnabled = checkSortingEnabled(ameFactory);
         // A null result means isSorting could not be read, and the factory is then balanced as if
         // sorting were on.
         if (sortingEnabled != null && !sortingEnabled) {
            return false;
         } else {
            List<IInventorySlot> slots = getAMEInputSlots(ameFactory);
            if (slots != null && slots.size() > 1) {
               return balanceSlots(slots);
            } else {
               return false;
            }
         }
      }
   }

   // Spreads a single item type evenly over all slots; mixed item types are left untouched.
   public static boolean balanceSlots(List<IInventorySlot> slots) {
      if (slots != null && slots.size() > 1) {
         ItemStack refStack = ItemStack.f_41583_;
         int totalCount = 0;
         int nonEmptyCount = 0;
         boolean singleType = true;

         // One pass sums the counts and notes whether every occupied stack can stack with the
         // first one. This uses Forge's canItemStacksStack, which also compares tags.
         for (IInventorySlot slot : slots) {
            if (!slot.isEmpty()) {
               ItemStack stack = slot.getStack();
               totalCount += stack.m_41613_();
               nonEmptyCount++;
               if (refStack.m_41619_()) {
                  refStack = stack;
               } else if (singleType && !ItemHandlerHelper.canItemStacksStack(refStack, stack)) {
                  singleType = false;
               }
            }
         }

         // With no items at all, the method returns true without writing anything.
         if (totalCount != 0 && !refStack.m_41619_()) {
            if (!singleType) {
               return false;
            } else {
               int slotCount = slots.size();
               int maxStack = refStack.m_41741_();
               // Targets spread the remainder over the lowest indexes. For example, 10 items over
               // 3 slots gives 4, 3, 3, and 2 items over 3 slots gives 1, 1, 0. Each target is
               // capped at refStack.m_41741_().
               int perSlot = totalCount / slotCount;
               int remainder = totalCount % slotCount;
               boolean alreadyBalanced = true;

               // A dry pass compares current counts with targets, so a balanced factory is neither
               // rewritten nor counted by the logger.
               for (int i = 0; i < slotCount; i++) {
                  int expected = perSlot + (i < remainder ? 1 : 0);
                  if (expected > maxStack) {
                     expected = maxStack;
                  }

                  if (slots.get(i).getCount() != expected) {
                     alreadyBalanced = false;
                     break;
                  }
               }

               if (alreadyBalanced) {
                  return true;
               } else {
                  for (int i = 0; i < slotCount; i++) {
                     int target = perSlot + (i < remainder ? 1 : 0);
                     if (target > maxStack) {
                        target = maxStack;
                     }

                     IInventorySlot slot = slots.get(i);
                     // A zero target empties the slot, as with the third slot in the 2-over-3
                     // case.
                     if (target <= 0) {
                        if (!slot.isEmpty()) {
                           slot.setStack(ItemStack.f_41583_);
                        }
                     } else {
                        // Each slot gets a new stack built from refStack via m_255036_ with its
                        // target count, replacing whatever it held.
                        slot.setStack(refStack.m_255036_(target));
                     }
                  }

                  NordaVioLogger.recordFactorySortOptimized();
                  return true;
               }
            }
         } else {
            return true;
         }
      } else {
         return false;
      }
   }

   // Returns null when the factory has no readable isSorting() method.
   private static Boolean checkSortingEnabled(Object factory) {
      Class<?> clazz = factory.getClass();
      Method method = IS_SORTING_METHOD_CACHE.computeIfAbsent(clazz, c -> {
         Class<?> cur = c;

         // Searches declared methods from the runtime class upward, so a private or inherited
         // isSorting is found. Any error other than a missing method stops the search and yields
         // null.
         while (cur != null && cur != Object.class) {
            try {
               Method m = cur.getDeclaredMethod("isSorting");
               m.setAccessible(true);
               return m;
            } catch (NoSuchMethodException ignored) {
               cur = cur.getSuperclass();
            } catch (Exception e) {
               return null;
            }
         }

         return null;
      });
      if (method != null) {
         try {
            Object res = method.invoke(factory);
            // A non-Boolean return is treated the same as a missing method.
            return res instanceof Boolean sorting ? sorting : null;
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Uses the same superclass walk as the isSorting lookup, here for the processInfoSlots field.
    * Read or cast failures yield null.
    */
   private static TileEntityFactory.ProcessInfo[] getProcessInfoSlots(TileEntityFactory<?> factory) {
      Class<?> clazz = factory.getClass();
      Field field = PROCESS_INFO_FIELD_CACHE.computeIfAbsent(clazz, c -> {
         Class<?> cur = c;

         while (cur != null && cur != Object.class) {
            try {
               Field f = cur.getDeclaredField("processInfoSlots");
               f.setAccessible(true);
               return f;
            } catch (NoSuchFieldException ignored) {
               cur = cur.getSuperclass();
            } catch (Exception e) {
               return null;
            }
         }

         return null;
      });
      if (field != null) {
         try {
            return (TileEntityFactory.ProcessInfo[])field.get(factory);
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }

   /**
    * Finds an inputSlots field by the same superclass walk and copies its IInventorySlot elements
    * into a new list, skipping elements of other types. Returns null when the field is missing,
    * unreadable or not an object array.
    */
   public static List<IInventorySlot> getAMEInputSlots(Object factory) {
      Class<?> clazz = factory.getClass();
      Field field = AME_INPUT_SLOTS_FIELD_CACHE.computeIfAbsent(clazz, c -> {
         Class<?> cur = c;

         while (cur != null && cur != Object.class) {
            try {
               Field f = cur.getDeclaredField("inputSlots");
               f.setAccessible(true);
               return f;
            } catch (NoSuchFieldException ignored) {
               cur = cur.getSuperclass();
            } catch (Exception e) {
               return null;
            }
         }

         return null;
      });
      if (field != null) {
         try {
            Object res = field.get(factory);
            if (!(res instanceof Object[] array)) {
               return null;
            } else {
               List<IInventorySlot> list = new ArrayList<>(array.length);

               for (Object obj : array) {
                  if (obj instanceof IInventorySlot slot) {
                     list.add(slot);
                  }
               }

               return list;
            }
         } catch (Exception e) {
            return null;
         }
      } else {
         return null;
      }
   }
}
