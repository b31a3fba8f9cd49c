/*
 * Declares the mod's common settings. A static initializer runs one ForgeConfigSpec.Builder
 * through fourteen entries and then builds SPEC, which NordaVio registers. Each public field is
 * the handle for one entry, and its get() gives the current setting. Nine entries are on/off
 * switches that default to on. The other five are block distances or degree steps, each with a
 * default and an allowed range.
 */
package com.nordavio.core;

import net.minecraftforge.common.ForgeConfigSpec;

public final class NordaVioConfig {
   public static final ForgeConfigSpec SPEC;
   public static final ForgeConfigSpec.BooleanValue ENABLE_ADAPTIVE_BACKOFF;
   public static final ForgeConfigSpec.BooleanValue ENABLE_WIND_GENERATOR_OPTIMIZATION;
   public static final ForgeConfigSpec.BooleanValue ENABLE_OWNER_CHUNKLOAD_GATING;
   public static final ForgeConfigSpec.BooleanValue ENABLE_FACTORY_AUTO_SORT_OPTIMIZATION;
   public static final ForgeConfigSpec.BooleanValue ENABLE_WIND_GENERATOR_RENDER_CULLING;
   public static final ForgeConfigSpec.BooleanValue ENABLE_WIND_GENERATOR_PREBAKED_MESHES;
   public static final ForgeConfigSpec.BooleanValue ENABLE_WIND_GENERATOR_DIRECT_RENDERING;
   public static final ForgeConfigSpec.BooleanValue ENABLE_WIND_GENERATOR_DISTANCE_LOD;
   public static final ForgeConfigSpec.BooleanValue ENABLE_WIND_GENERATOR_ANGLE_THROTTLING;
   public static final ForgeConfigSpec.DoubleValue WIND_GENERATOR_CULL_DISTANCE_BLOCKS;
   public static final ForgeConfigSpec.DoubleValue WIND_GENERATOR_LOD1_DISTANCE_BLOCKS;
   public static final ForgeConfigSpec.DoubleValue WIND_GENERATOR_LOD2_DISTANCE_BLOCKS;
   public static final ForgeConfigSpec.DoubleValue WIND_GENERATOR_MID_QUANTIZE_DEGREES;
   public static final ForgeConfigSpec.DoubleValue WIND_GENERATOR_FAR_QUANTIZE_DEGREES;

   private NordaVioConfig() {
   }

   static {
      // The builder collects entries in call order. The string given to define is the key used in
      // the config file, and comment() attaches its text to the entry defined right after it.
      ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
      ENABLE_ADAPTIVE_BACKOFF = builder.comment("Throttle wind generator updates, and back off further while their buffer is full").define("enableAdaptiveBackoff", true);
      ENABLE_WIND_GENERATOR_OPTIMIZATION = builder.comment("Cache the height-dependent wind generator multiplier").define("enableWindGeneratorOptimization", true);
      ENABLE_OWNER_CHUNKLOAD_GATING = builder.comment("Chunk loaders load no chunks while their owner is offline").define("enableOwnerChunkloadGating", true);
      ENABLE_FACTORY_AUTO_SORT_OPTIMIZATION = builder.comment("Spread one item type evenly over a sorting factory's input slots").define("enableFactoryAutoSortOptimization", true);
      ENABLE_WIND_GENERATOR_RENDER_CULLING = builder.comment("Skip wind generators farther than the cull distance").define("enableWindGeneratorRenderCulling", true);
      ENABLE_WIND_GENERATOR_PREBAKED_MESHES = builder.comment("Draw wind generators from pre-baked meshes").define("enableWindGeneratorPrebakedMeshes", true);
      ENABLE_WIND_GENERATOR_DIRECT_RENDERING = builder.comment("Draw wind generators directly, without their renderer").define("enableWindGeneratorDirectRendering", true);
      ENABLE_WIND_GENERATOR_DISTANCE_LOD = builder.comment("Draw distant wind generators with fewer parts").define("enableWindGeneratorDistanceLod", true);
      ENABLE_WIND_GENERATOR_ANGLE_THROTTLING = builder.comment("Turn distant rotors in coarser steps").define("enableWindGeneratorAngleThrottling", true);
      // defineInRange takes the key, the default, the minimum and the maximum, so the cull
      // distance defaults to 80 blocks and is accepted from 8 to 1024.
      WIND_GENERATOR_CULL_DISTANCE_BLOCKS = builder.comment("Distance in blocks beyond which wind generators are not drawn").defineInRange("windGeneratorCullDistanceBlocks", 80.0, 8.0, 1024.0);
      // Each range bounds only its own value, so nothing here ties the two level-of-detail
      // distances together. Only the defaults keep the first level (12) below the second (20) and
      // both well inside the cull distance of 80.
      WIND_GENERATOR_LOD1_DISTANCE_BLOCKS = builder.comment("Distance in blocks from which the first level of detail is used").defineInRange("windGeneratorLod1DistanceBlocks", 12.0, 1.0, 1024.0);
      WIND_GENERATOR_LOD2_DISTANCE_BLOCKS = builder.comment("Distance in blocks from which the second level of detail is used").defineInRange("windGeneratorLod2DistanceBlocks", 20.0, 1.0, 1024.0);
      // Zero is inside the allowed range and 90 degrees is the top of it. The default step is 8
      // degrees at the first level and 12 at the second.
      WIND_GENERATOR_MID_QUANTIZE_DEGREES = builder.comment("Rotor angle step in degrees at the first level of detail").defineInRange("windGeneratorMidQuantizeDegrees", 8.0, 0.0, 90.0);
      WIND_GENERATOR_FAR_QUANTIZE_DEGREES = builder.comment("Rotor angle step in degrees at the second level of detail").defineInRange("windGeneratorFarQuantizeDegrees", 12.0, 0.0, 90.0);
      // build() comes after every define, so SPEC covers all fourteen entries; an entry defined
      // after this call would not belong to SPEC.
      SPEC = builder.build();
   }
}
