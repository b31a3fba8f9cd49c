/*
 * Cuts in at the start of the compressed wind generator renderer's seven-argument render and may
 * cancel it, leaving the tile to FastWindGeneratorRenderer or undrawn. @Pseudo lets the target be
 * named by string, and the mixin is skipped if that class is absent. Extending
 * ModelTileEntityRenderer gives the handler getCamera() for the distance test.
 */
package com.nordavio.mixin.addons;

import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator;
import com.nordavio.core.FastWindGeneratorRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import mekanism.client.render.tileentity.ModelTileEntityRenderer;
import mekanism.generators.client.model.ModelWindGenerator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.CompactMekanismMachines.client.render.RenderCompressedWindGenerator", remap = false)
public abstract class RenderCompressedWindGeneratorMixin extends ModelTileEntityRenderer<TileEntityCompressedWindGenerator, ModelWindGenerator> {

    /**
     * Only satisfies the superclass constructor. Mixin merges this class into its target and never
     * runs this constructor, which is why null arguments are harmless here.
     */
    private RenderCompressedWindGeneratorMixin() {
        super(null, null);
    }

    @Inject(
        method = "render(Lcom/CompactMekanismMachines/common/tile/TileEntityCompressedWindGenerator;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;IILnet/minecraft/util/profiling/ProfilerFiller;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void renderCulledOrFast(TileEntityCompressedWindGenerator tile, float partialTick, PoseStack matrix, MultiBufferSource renderer,
            int light, int overlayLight, ProfilerFiller profiler, CallbackInfo ci) {
        // && binds tighter than ||. The render is cancelled when culling is on and the tile is out
        // of range, or else when renderFastAddon reports that it drew the tile. A culled tile
        // never reaches the fast path, and with culling off the fast path is always tried. 4.0F is
        // passed on unchanged.
        if (FastWindGeneratorRenderer.isRenderCullingEnabled() && !FastWindGeneratorRenderer.shouldRenderWindGenerator(tile, getCamera().m_90583_())
                || FastWindGeneratorRenderer.renderFastAddon(this, tile, 4.0F, partialTick, matrix, renderer, light, overlayLight)) {
            // Cancelling at HEAD skips the original render body entirely, so the tile is drawn at
            // most once.
            ci.cancel();
        }
    }
}
