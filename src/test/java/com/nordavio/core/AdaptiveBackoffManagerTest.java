/*
 * Feeds shouldBackoff one wind generator at chosen game times and spells out the answers as B for
 * back off and r for run.
 */
package com.nordavio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;

import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class AdaptiveBackoffManagerTest {
   private final Level level = new Level(false, new MinecraftServer(), -64, 384);
   private final TileEntityWindGenerator tile = new TileEntityWindGenerator(new BlockPos(0, 64, 0));

   private String backoffs(long... ticks) {
      // Without a level shouldBackoff always answers false, so the tile is attached first.
      this.tile.m_142339_(this.level);
      StringBuilder answers = new StringBuilder();
      for (long tick : ticks) {
         this.level.setGameTime(tick);
         answers.append(AdaptiveBackoffManager.shouldBackoff(this.tile) ? 'B' : 'r');
      }

      return answers.toString();
   }

   @Test
   void windowDoublesWithEachUpdateLetThroughWhileFull() {
      // Windows 8, 16, 32, 64: runs at 0, 8, 24, 56, 120.
      assertEquals("rrBrBBBrBBBBBBBr", this.backoffs(0, 8, 16, 24, 32, 40, 48, 56, 64, 72, 80, 88, 96, 104, 112, 120));
   }

   @Test
   void startsOverWhenTheBufferHadRoomInBetween() {
      // At 24 the tile runs and the window doubles to 32. The call at 48 comes 24 ticks after the
      // last one, more than 8, so the state restarts and both 48 and 56 run.
      assertEquals("rrBr" + "rr", this.backoffs(0, 8, 16, 24, 48, 56));
   }
}
