// Stand-in for Mekanism's mekanism.common.tile.TileEntityQuantumEntangloporter: a machine with a chunk loader.
package mekanism.common.tile;

import mekanism.common.lib.chunkloading.IChunkLoader;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.tile.component.TileComponentChunkLoader;

import net.minecraft.core.BlockPos;

/**
 * Only a chunk loader: none of Mekanism's frequencies, inventories or transfer.
 */
public class TileEntityQuantumEntangloporter extends TileEntityMekanism implements IChunkLoader {
   private final TileComponentChunkLoader<TileEntityQuantumEntangloporter> chunkLoaderComponent = new TileComponentChunkLoader<>(this);

   public TileEntityQuantumEntangloporter(BlockPos pos) {
      super(pos);
   }

   @Override
   public TileComponentChunkLoader<?> getChunkLoader() {
      return this.chunkLoaderComponent;
   }
}
