// Stand-in for Forge's net.minecraftforge.fml.config.IConfigSpec.
package net.minecraftforge.fml.config;

public interface IConfigSpec<T extends IConfigSpec<T>> {
   void load(String line);
}
