// Stand-in for Forge's net.minecraftforge.items.ItemHandlerHelper: whether two stacks can share a slot.
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public class ItemHandlerHelper {
   public static boolean canItemStacksStack(ItemStack a, ItemStack b) {
      return !a.m_41619_() && !b.m_41619_() && a.m_41720_() == b.m_41720_();
   }
}
