// Stand-in for Minecraft's net.minecraft.world.level.Level (with LevelReader's and BlockGetter's members):
// game time, sky and fluid per position, build limits, the server, and the chunks that are force-loaded.
package net.minecraft.world.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.dimension.DimensionType;
import net.minecraft.world.level.material.FluidState;

public class Level implements BlockAndTintGetter {
   public final boolean f_46443_;
   private final MinecraftServer server;
   private final int minBuildHeight;
   private final DimensionType dimensionType;
   private final Set<BlockPos> roofed = new HashSet<>();
   private final Set<BlockPos> fluids = new HashSet<>();
   public final Set<Long> forcedChunks = new HashSet<>();
   private long gameTime;

   public Level(boolean clientSide, MinecraftServer server, int minBuildHeight, int logicalHeight) {
      this.f_46443_ = clientSide;
      this.server = server;
      this.minBuildHeight = minBuildHeight;
      this.dimensionType = new DimensionType(logicalHeight);
   }

   public long m_46467_() { return this.gameTime; }
   public void setGameTime(long gameTime) { this.gameTime = gameTime; }
   public MinecraftServer m_7654_() { return this.server; }
   public int m_141937_() { return this.minBuildHeight; }
   public DimensionType m_6042_() { return this.dimensionType; }

   // A roof over a position hides the sky from it and from everything below it in its column.
   public void setRoof(BlockPos pos) { this.roofed.add(pos); }
   public void setFluid(BlockPos pos) { this.fluids.add(pos); }

   public boolean m_45527_(BlockPos pos) {
      for (BlockPos roof : this.roofed) {
         if (roof.m_123341_() == pos.m_123341_() && roof.m_123343_() == pos.m_123343_() && roof.m_123342_() > pos.m_123342_()) {
            return false;
         }
      }

      return true;
   }

   public FluidState m_6425_(BlockPos pos) {
      return this.fluids.contains(pos) ? FluidState.WATER : FluidState.EMPTY;
   }
}
