// Stand-in for Mekanism Generators' mekanism.generators.common.config.GeneratorsConfig: the wind settings, at
// their defaults.
package mekanism.generators.common.config;

import mekanism.api.math.FloatingLong;
import mekanism.common.config.value.CachedFloatingLongValue;
import mekanism.common.config.value.CachedIntValue;

import net.minecraft.world.level.dimension.DimensionType;

public class GeneratorsConfig {
   /**
    * Each value is fixed at construction in this stub, whereas Mekanism reads these settings from
    * its generators config file.
    */
   public final CachedFloatingLongValue windGenerationMin = new CachedFloatingLongValue(FloatingLong.create(60));
   public final CachedFloatingLongValue windGenerationMax = new CachedFloatingLongValue(FloatingLong.create(480));
   public final CachedIntValue windGenerationMinY = new CachedIntValue(24);
   public final CachedIntValue windGenerationMaxY = new CachedIntValue(DimensionType.MAX_Y);
}
