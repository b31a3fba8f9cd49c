// Stand-in for Minecraft's net.minecraft.world.level.dimension.DimensionType: its logical height (f_63865_).
package net.minecraft.world.level.dimension;

public record DimensionType(int f_63865_) {
   public static final int MAX_Y = 2031;
}
