// Stand-in for Minecraft's net.minecraft.util.profiling.ProfilerFiller (the stand-in host does not profile).
package net.minecraft.util.profiling;

public interface ProfilerFiller {
}
