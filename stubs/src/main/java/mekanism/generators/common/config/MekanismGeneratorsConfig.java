// Stand-in for Mekanism Generators' mekanism.generators.common.config.MekanismGeneratorsConfig.
package mekanism.generators.common.config;

public class MekanismGeneratorsConfig {
   public static final GeneratorsConfig generators = new GeneratorsConfig();
}
