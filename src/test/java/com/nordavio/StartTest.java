/*
 * Loads the mod with a two-setting config file in place and checks that both values were applied
 * and that a setting absent from the file reads true. It also checks that logger calls raise the
 * counters read through Start.count.
 */
package com.nordavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordavio.core.NordaVioConfig;
import com.nordavio.core.NordaVioLogger;

import example.Start;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.fml.ModLoadingContext;

import org.junit.jupiter.api.Test;

class StartTest {
   @Test
   void theModRegistersItsConfigAndReadsTheConfigFile() throws Exception {
      Path file = Path.of("config", "nordavio-common.toml");
      Files.createDirectories(file.getParent());
      Files.writeString(file, "enableAdaptiveBackoff = false\nwindGeneratorCullDistanceBlocks = 48.5\n");
      try {
         ModLoadingContext.loadMod(NordaVio.class);
      } finally {
         // The file is deleted even if loading throws, so none is left behind for later runs.
         Files.delete(file);
      }

      assertEquals(false, NordaVioConfig.ENABLE_ADAPTIVE_BACKOFF.get());
      assertEquals(48.5, NordaVioConfig.WIND_GENERATOR_CULL_DISTANCE_BLOCKS.get());
      assertTrue(NordaVioConfig.ENABLE_OWNER_CHUNKLOAD_GATING.get());
   }

   @Test
   void theLoggerCountsWhatWasRecorded() {
      // Only the increase is asserted, so counts left by earlier calls in the run do not matter.
      long sorts = Start.count("factorySorts");
      long culled = Start.count("windGenLodCulled");
      NordaVioLogger.recordFactorySortOptimized();
      NordaVioLogger.recordFactorySortOptimized();
      NordaVioLogger.recordWindGenLodCulled();
      assertEquals(sorts + 2, Start.count("factorySorts"));
      assertEquals(culled + 1, Start.count("windGenLodCulled"));
   }
}
