/*
 * Caches wind generator output figures that depend only on Mekanism's wind settings and a height.
 * getSevenTicksGeneration gives seven ticks at the minimum rate times a multiplier.
 * getOptimizedCompressedMultiplier gives zero unless two checks at the block four above pass;
 * otherwise it gives the cached height factor times the tier. Keys include the current rates, so
 * settings that were reloaded do not match old entries.
 */
package com.nordavio.core;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import mekanism.api.math.FloatingLong;
import mekanism.generators.common.config.MekanismGeneratorsConfig;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public final class FastWindGeneratorCache {
   // Keyed by the wind settings too: Mekanism reloads them while the game runs.
   private static final Map<List<FloatingLong>, FloatingLong> SEVEN_TICKS_BY_MULTIPLIER = new ConcurrentHashMap<>();
   private static final Map<List<Object>, FloatingLong> HEIGHT_MULTIPLIER_BY_Y = new ConcurrentHashMap<>();

   private FastWindGeneratorCache() {
   }

   public static FloatingLong getSevenTicksGeneration(FloatingLong multiplier) {
      FloatingLong minG = MekanismGeneratorsConfig.generators.windGenerationMin.get();
      // Example: minimum rate 60 and multiplier 2.5 give 60 * 2.5 * 7 = 1050, stored under the
      // pair (60, 2.5).
      return SEVEN_TICKS_BY_MULTIPLIER.computeIfAbsent(List.of(minG, multiplier), k -> minG.multiply(multiplier).multiply(7.0));
   }

   // Same value as the compressed generator's own getMultiplier(); the height-dependent part is cached per clamped Y.
   public static FloatingLong getOptimizedCompressedMultiplier(Level level, BlockPos pos, long multiply) {
      if (level == null) {
         return FloatingLong.ZERO;
      } else {
         BlockPos top = pos.m_6630_(4);
         if (level.m_6425_(top).m_76178_() && level.m_45527_(top)) {
            int minY = Math.max(MekanismGeneratorsConfig.generators.windGenerationMinY.get(), level.m_141937_());
            int maxY = Math.min(MekanismGeneratorsConfig.generators.windGenerationMaxY.get(), level.m_6042_().f_63865_());
            int clampedY = Math.min(maxY, Math.max(minY, top.m_123342_()));
            // Each Y keeps its low 21 bits, so negative values still fit: -64 becomes 0x1FFFC0.
            // Bounds 24 and 384 with a top at 104 pack to 24 << 42 | 384 << 21 | 104.
            long key = ((long)minY & 0x1FFFFFL) << 42 | ((long)maxY & 0x1FFFFFL) << 21 | (long)clampedY & 0x1FFFFFL;
            FloatingLong minG = MekanismGeneratorsConfig.generators.windGenerationMin.get();
            FloatingLong maxG = MekanismGeneratorsConfig.generators.windGenerationMax.get();
            FloatingLong heightMultiplier = HEIGHT_MULTIPLIER_BY_Y.computeIfAbsent(List.of(minG, maxG, key), k -> {
               FloatingLong slope = maxG.subtract(minG).divide(maxY - minY);
               return minG.add(slope.multiply(clampedY - minY)).divide(minG);
            });
            // The tier factor is applied after the lookup, so one entry serves every tier at that
            // height.
            return heightMultiplier.multiply(multiply);
         } else {
            return FloatingLong.ZERO;
         }
      }
   }
}
