// Stand-in for Minecraft's net.minecraft.world.item.Items: the items the mod names.
package net.minecraft.world.item;

public class Items {
   public static final Item f_42594_ = new Item("cobblestone", 64);
}
