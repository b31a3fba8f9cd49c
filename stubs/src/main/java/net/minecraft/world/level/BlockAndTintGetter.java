// Stand-in for Minecraft's net.minecraft.world.level.BlockAndTintGetter: what light is read from.
package net.minecraft.world.level;

public interface BlockAndTintGetter {
}
