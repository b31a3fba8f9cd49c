// Stand-in for CompactMekanismMachines' eight-fold compressed wind generator tier.
package com.CompactMekanismMachines.common.tile;

import net.minecraft.core.BlockPos;

public class TileEntityCompressedWindGenerator_x8 extends TileEntityCompressedWindGenerator {
   public TileEntityCompressedWindGenerator_x8(BlockPos pos) {
      super(pos, 8);
   }
}
