/*
 * Compares FastWindGeneratorCache results with figures worked out by hand for this level's wind
 * settings: minimum rate 60, maximum 480, Y bounds 24 and 384 (a 360-block span), and tier factor
 * 8.
 */
package com.nordavio.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import mekanism.api.math.FloatingLong;
import mekanism.generators.common.config.MekanismGeneratorsConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class FastWindGeneratorCacheTest {
   private final Level level = new Level(false, new MinecraftServer(), -64, 384);

   private double multiplier(int y) {
      return FastWindGeneratorCache.getOptimizedCompressedMultiplier(this.level, new BlockPos(0, y, 0), 8).doubleValue();
   }

   @Test
   void sevenTicksAreSevenTimesTheMinimumRateAtTheMultiplier() {
      // 60 * 2.5 * 7 = 1050.
      assertEquals(60.0 * 2.5 * 7, FastWindGeneratorCache.getSevenTicksGeneration(FloatingLong.create(2.5)).doubleValue(), 1e-9);
   }

   @Test
   void multiplierGrowsWithHeightBetweenTheClampedBounds() {
      // The top of a generator at y=100 is at 104: (60 + 420/360 * (104 - 24)) / 60 * 8
      assertEquals((60 + 420.0 / 360 * 80) / 60 * 8, this.multiplier(100), 1e-9);
      // At y = 0 the top, at 4, clamps up to 24, so the height factor is 1 and the result is 8.
      assertEquals(8.0, this.multiplier(0), 1e-9);
      // At y = 500 the top, at 504, clamps down to 384, so the factor is 480 / 60 = 8 and the
      // result is 64.
      assertEquals(480.0 / 60 * 8, this.multiplier(500), 1e-9);
   }

   @Test
   void changedWindSettingsAreNotAnsweredFromTheCache() {
      // Both caches are filled under the old rate first, so a key that ignored the rate would
      // return the old figure.
      this.multiplier(100);
      FastWindGeneratorCache.getSevenTicksGeneration(FloatingLong.create(2.5));
      MekanismGeneratorsConfig.generators.windGenerationMin.set(FloatingLong.create(120));
      try {
         // A minimum of 120 makes the slope (480 - 120) / 360 = 1, so the result is (120 + 80) /
         // 120 * 8, about 13.33.
         assertEquals((120 + 360.0 / 360 * 80) / 120 * 8, this.multiplier(100), 1e-9);
         assertEquals(120.0 * 2.5 * 7, FastWindGeneratorCache.getSevenTicksGeneration(FloatingLong.create(2.5)).doubleValue(), 1e-9);
      } finally {
         // Restored because later tests share this setting.
         MekanismGeneratorsConfig.generators.windGenerationMin.set(FloatingLong.create(60));
      }
   }

   @Test
   void noSkyOrFluidAtTheTopGivesZero() {
      this.level.setRoof(new BlockPos(0, 120, 0));
      this.level.setFluid(new BlockPos(5, 104, 0));
      assertTrue(FastWindGeneratorCache.getOptimizedCompressedMultiplier(this.level, new BlockPos(0, 100, 0), 8).isZero());
      assertTrue(FastWindGeneratorCache.getOptimizedCompressedMultiplier(this.level, new BlockPos(5, 100, 0), 8).isZero());
   }
}
