// Stand-in for Mekanism's mekanism.common.lib.chunkloading.IChunkLoader.
package mekanism.common.lib.chunkloading;

import mekanism.common.tile.component.TileComponentChunkLoader;

public interface IChunkLoader {
   TileComponentChunkLoader<?> getChunkLoader();
}
