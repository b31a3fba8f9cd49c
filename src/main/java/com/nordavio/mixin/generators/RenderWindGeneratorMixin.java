/*
 * Hooks Mekanism's own wind generator renderer at the head of its seven-argument render. The
 * handler either culls the tile by camera distance or lets FastWindGeneratorRenderer draw it, and
 * in both cases stops the original. Unlike the two add-on hooks, this one calls renderFast without
 * an extra float argument.
 */
package com.nordavio.mixin.generators;

import com.nordavio.core.FastWindGeneratorRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import mekanism.client.render.tileentity.ModelTileEntityRenderer;
import mekanism.generators.client.model.ModelWindGenerator;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "mekanism.generators.client.render.RenderWindGenerator", remap = false)
public abstract class RenderWindGeneratorMixin extends ModelTileEntityRenderer<TileEntityWindGenerator, ModelWindGenerator> {

    /**
     * Never invoked, since Mixin merges the class into its target. The null arguments only satisfy
     * the superclass constructor.
     */
    private RenderWindGeneratorMixin() {
        super(null, null);
    }

    @Inject(
        method = "render(Lmekanism/generators/common/tile/TileEntityWindGenerator;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;IILnet/minecraft/util/profiling/ProfilerFiller;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void renderCulledOrFast(TileEntityWindGenerator tile, float partialTick, PoseStack matrix, MultiBufferSource renderer,
            int light, int overlayLight, ProfilerFiller profiler, CallbackInfo ci) {
        // With culling off, or with the tile in range, renderFast decides: true means it has drawn
        // the tile. When culling is on and the tile is out of range, renderFast is never called.
        if (FastWindGeneratorRenderer.isRenderCullingEnabled() && !FastWindGeneratorRenderer.shouldRenderWindGenerator(tile, getCamera().m_90583_())
                || FastWindGeneratorRenderer.renderFast(this, tile, partialTick, matrix, renderer, light, overlayLight)) {
            // Skipping the original body here prevents a second draw of the same tile.
            ci.cancel();
        }
    }
}
