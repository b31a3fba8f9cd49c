// Stand-in for Mekanism's mekanism.common.util.MekanismUtils.
package mekanism.common.util;

import mekanism.common.tile.base.TileEntityMekanism;

public class MekanismUtils {
   // Mekanism answers from the tile's redstone control; the stand-in tiles have none, which lets them run.
   public static boolean canFunction(TileEntityMekanism tile) {
      return tile.m_58904_() != null;
   }
}
