// Stand-in for Minecraft's net.minecraft.world.item.Item: a name and a stack limit.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public class Item implements ItemLike {
   private final String name;
   private final int maxStackSize;

   public Item(String name, int maxStackSize) {
      this.name = name;
      this.maxStackSize = maxStackSize;
   }

   public int m_41459_() { return this.maxStackSize; }
   @Override public Item m_5456_() { return this; }
   @Override public String toString() { return this.name; }
}
