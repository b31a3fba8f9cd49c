/*
 * Applies the same cull-or-fast-draw hook to the large wind generator's renderer, at the head of
 * its seven-argument render. @Pseudo with a string target means the mixin is skipped when that
 * class is not present. The ModelTileEntityRenderer superclass supplies getCamera() for the
 * distance check.
 */
package com.nordavio.mixin.addons;

import com.jerry.meklg.client.model.ModelLargeWindGenerator;
import com.jerry.meklg.common.tile.TileEntityLargeWindGenerator;
import com.nordavio.core.FastWindGeneratorRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import mekanism.client.render.tileentity.ModelTileEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.util.profiling.ProfilerFiller;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.jerry.meklg.client.render.RenderLargeWindGenerator", remap = false)
public abstract class RenderLargeWindGeneratorMixin extends ModelTileEntityRenderer<TileEntityLargeWindGenerator, ModelLargeWindGenerator> {

    /**
     * Mixin never calls this constructor; it exists only because the superclass has no no-argument
     * constructor.
     */
    private RenderLargeWindGeneratorMixin() {
        super(null, null);
    }

    @Inject(
        method = "render(Lcom/jerry/meklg/common/tile/TileEntityLargeWindGenerator;FLcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;IILnet/minecraft/util/profiling/ProfilerFiller;)V",
        at = @At("HEAD"),
        cancellable = true
    )
    private void renderCulledOrFast(TileEntityLargeWindGenerator tile, float partialTick, PoseStack matrix, MultiBufferSource renderer,
            int light, int overlayLight, ProfilerFiller profiler, CallbackInfo ci) {
        // This is read as (culling on and out of range) or (fast draw succeeded). An out-of-range
        // tile is cancelled without calling renderFastAddon; otherwise a true result from
        // renderFastAddon means the tile was already drawn. 4.0F is handed through as is.
        if (FastWindGeneratorRenderer.isRenderCullingEnabled() && !FastWindGeneratorRenderer.shouldRenderWindGenerator(tile, getCamera().m_90583_())
                || FastWindGeneratorRenderer.renderFastAddon(this, tile, 4.0F, partialTick, matrix, renderer, light, overlayLight)) {
            // Cancels the original render so the model is not drawn a second time after the fast
            // path.
            ci.cancel();
        }
    }
}
