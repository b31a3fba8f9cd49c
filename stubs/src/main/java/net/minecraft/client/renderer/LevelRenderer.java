// Stand-in for Minecraft's net.minecraft.client.renderer.LevelRenderer: packed light at a position.
// The stand-in world has no light engine: every position is lit fully (sky 15, block 15).
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockAndTintGetter;

public class LevelRenderer {
   public static int m_109541_(BlockAndTintGetter level, BlockPos pos) {
      return 15 << 20 | 15 << 4;
   }
}
