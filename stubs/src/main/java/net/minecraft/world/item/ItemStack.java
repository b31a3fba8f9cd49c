// Stand-in for Minecraft's net.minecraft.world.item.ItemStack: item, count and stack limit.
package net.minecraft.world.item;

import net.minecraft.world.level.ItemLike;

public final class ItemStack {
   public static final ItemStack f_41583_ = new ItemStack(null, 0);
   private final Item item;
   private final int count;

   public ItemStack(ItemLike item, int count) {
      this.item = item == null ? null : item.m_5456_();
      this.count = count;
   }

   public boolean m_41619_() { return this.item == null || this.count <= 0; }
   /**
    * Gives null for an empty stack in this stub, whereas Minecraft gives air.
    */
   public Item m_41720_() { return this.m_41619_() ? null : this.item; }
   public int m_41613_() { return this.m_41619_() ? 0 : this.count; }
   public int m_41741_() { return this.item == null ? 64 : this.item.m_41459_(); }
   public ItemStack m_255036_(int count) { return this.m_41619_() || count <= 0 ? f_41583_ : new ItemStack(this.item, count); }
   @Override public String toString() { return this.m_41613_() + " " + this.item; }
}
