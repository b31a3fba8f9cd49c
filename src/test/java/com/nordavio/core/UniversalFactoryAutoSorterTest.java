/*
 * Calls balanceSlots on three basic inventory slots and checks the counts. A single item type is
 * spread over all of them, while two types leave them untouched.
 */
package com.nordavio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.List;

import mekanism.api.inventory.IInventorySlot;
import mekanism.common.inventory.slot.BasicInventorySlot;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class UniversalFactoryAutoSorterTest {
   private static List<IInventorySlot> slots(ItemStack... stacks) {
      // There are always three slots; those not given a stack stay empty.
      List<IInventorySlot> slots = List.of(new BasicInventorySlot(), new BasicInventorySlot(), new BasicInventorySlot());
      for (int i = 0; i < stacks.length; i++) {
         slots.get(i).setStack(stacks[i]);
      }

      return slots;
   }

   @Test
   void oneItemTypeIsSpreadEvenlyWithTheRemainderInTheFirstSlots() {
      // 8 items over 3 slots is 2 each with 2 left over, which go to the first two slots: 3, 3, 2.
      List<IInventorySlot> slots = slots(ItemStack.f_41583_, new ItemStack(Items.f_42594_, 8));
      UniversalFactoryAutoSorter.balanceSlots(slots);
      assertEquals(List.of(3, 3, 2), slots.stream().map(IInventorySlot::getCount).toList());
   }

   @Test
   void mixedItemTypesAreLeftAlone() {
      List<IInventorySlot> slots = slots(new ItemStack(Items.f_42594_, 8), new ItemStack(new Item("dirt", 64), 1));
      assertFalse(UniversalFactoryAutoSorter.balanceSlots(slots));
      assertEquals(List.of(8, 1, 0), slots.stream().map(IInventorySlot::getCount).toList());
   }
}
