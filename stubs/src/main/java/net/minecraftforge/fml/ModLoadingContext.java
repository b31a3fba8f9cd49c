// Stand-in for Forge's net.minecraftforge.fml.ModLoadingContext and the part of FML that constructs a mod:
// registerConfig loads config/<modid>-<type>.toml ("name = value" lines) from the working directory if present.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.IConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
   private static final ModLoadingContext INSTANCE = new ModLoadingContext();
   private String activeNamespace = "minecraft";

   public static ModLoadingContext get() {
      return INSTANCE;
   }

   // What FML does for each @Mod class: makes its id the active one, then constructs it.
   public static Object loadMod(Class<?> modClass) throws ReflectiveOperationException {
      INSTANCE.activeNamespace = modClass.getAnnotation(Mod.class).value();
      return modClass.getConstructor().newInstance();
   }

   public void registerConfig(ModConfig.Type type, IConfigSpec<?> spec) {
      Path file = Path.of("config", this.activeNamespace + "-" + type.name().toLowerCase(Locale.ROOT) + ".toml");
      try {
         // A missing file is skipped here; Forge would create it from the spec's defaults.
         if (Files.exists(file)) {
            Files.readAllLines(file).forEach(spec::load);
         }
      } catch (IOException e) {
         throw new UncheckedIOException(e);
      }
   }
}
