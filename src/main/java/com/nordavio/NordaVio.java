/*
 * Forge mod entry point whose constructor registers the common-type config spec, so Forge loads
 * these settings from the config file.
 */
package com.nordavio;

import com.nordavio.core.NordaVioConfig;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;

@Mod("nordavio")
public final class NordaVio {
   public NordaVio() {
      ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, NordaVioConfig.SPEC);
   }
}
