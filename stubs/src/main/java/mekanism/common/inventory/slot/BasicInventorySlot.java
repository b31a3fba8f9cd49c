// Stand-in for Mekanism's mekanism.common.inventory.slot.BasicInventorySlot: one stack up to its stack limit.
package mekanism.common.inventory.slot;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.inventory.IInventorySlot;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.items.ItemHandlerHelper;

public class BasicInventorySlot implements IInventorySlot {
   private ItemStack current = ItemStack.f_41583_;

   @Override public ItemStack getStack() { return this.current; }
   @Override public void setStack(ItemStack stack) { this.current = stack; }

   @Override
   public ItemStack insertItem(ItemStack stack, Action action, AutomationType automationType) {
      // No insert predicate or validity check runs in this stub, whereas Mekanism's slot rejects
      // stacks that its predicates refuse.
      if (stack.m_41619_() || !this.isEmpty() && !ItemHandlerHelper.canItemStacksStack(this.current, stack)) {
         return stack;
      } else {
         int toAdd = Math.min(stack.m_41613_(), stack.m_41741_() - this.getCount());
         if (toAdd <= 0) {
            return stack;
         } else {
            if (action.execute()) {
               this.current = stack.m_255036_(this.getCount() + toAdd);
            }

            return stack.m_255036_(stack.m_41613_() - toAdd);
         }
      }
   }
}
