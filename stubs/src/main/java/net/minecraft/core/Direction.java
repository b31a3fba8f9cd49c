// Stand-in for Minecraft's net.minecraft.core.Direction, in Minecraft's order.
package net.minecraft.core;

public enum Direction {
   DOWN, UP, NORTH, SOUTH, WEST, EAST
}
