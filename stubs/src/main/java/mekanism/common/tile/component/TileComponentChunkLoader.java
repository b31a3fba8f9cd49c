// Stand-in for Mekanism's mekanism.common.tile.component.TileComponentChunkLoader: while canOperate() (an anchor
// upgrade is installed) it force-loads the tile's chunk in the level, else it releases it.
package mekanism.common.tile.component;

import mekanism.api.Upgrade;
import mekanism.common.lib.chunkloading.IChunkLoader;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;

public class TileComponentChunkLoader<T extends TileEntityMekanism & IChunkLoader> {
   private final T tile;

   public TileComponentChunkLoader(T tile) {
      this.tile = tile;
   }

   public boolean canOperate() {
      return this.tile.getComponent().isUpgradeInstalled(Upgrade.ANCHOR);
   }

   public void tickServer() {
      BlockPos pos = this.tile.m_58899_();
      long chunk = (long)(pos.m_123341_() >> 4) & 0xFFFFFFFFL | ((long)(pos.m_123343_() >> 4) & 0xFFFFFFFFL) << 32;
      if (this.canOperate()) {
         this.tile.m_58904_().forcedChunks.add(chunk);
      } else {
         this.tile.m_58904_().forcedChunks.remove(chunk);
      }
   }
}
