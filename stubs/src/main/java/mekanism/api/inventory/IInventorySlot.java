// Stand-in for Mekanism's mekanism.api.inventory.IInventorySlot.
package mekanism.api.inventory;

import mekanism.api.Action;
import mekanism.api.AutomationType;

import net.minecraft.world.item.ItemStack;

public interface IInventorySlot {
   ItemStack getStack();

   void setStack(ItemStack stack);

   // Returns what did not fit.
   ItemStack insertItem(ItemStack stack, Action action, AutomationType automationType);

   default int getCount() {
      return this.getStack().m_41613_();
   }

   default boolean isEmpty() {
      return this.getStack().m_41619_();
   }
}
