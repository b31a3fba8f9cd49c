// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType: a named render type.
package net.minecraft.client.renderer;

public record RenderType(String name) {
}
