/*
 * place attaches a tile to the shared level and returns it. tick runs every given tile's server
 * tick once per round, in argument order, then advances game time by one. energy reads the first
 * energy container as a double.
 */
package com.nordavio;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

// A server level of the stand-in host, ticked as the game ticks its block entities.
public final class TestWorld {
   public final Level level = new Level(false, new MinecraftServer(), -64, 384);

   public <T extends TileEntityMekanism> T place(T tile) {
      tile.m_142339_(this.level);
      return tile;
   }

   public void tick(int ticks, TileEntityMekanism... tiles) {
      for (int i = 0; i < ticks; i++) {
         for (TileEntityMekanism tile : tiles) {
            TileEntityMekanism.tickServer(this.level, tile.m_58899_(), new BlockState(), tile);
         }

         // Time advances only after all tiles have ticked, so every tile in one round sees the
         // same game time.
         this.level.setGameTime(this.level.m_46467_() + 1);
      }
   }

   public static double energy(TileEntityMekanism tile) {
      return tile.getEnergyContainers(null).get(0).getEnergy().doubleValue();
   }
}
