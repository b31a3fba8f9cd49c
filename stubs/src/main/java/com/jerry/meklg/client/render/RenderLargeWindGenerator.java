// Stand-in for MekLG's com.jerry.meklg.client.render.RenderLargeWindGenerator: draws the large model as
// Mekanism draws its wind generator.
package com.jerry.meklg.client.render;

import com.jerry.meklg.client.model.ModelLargeWindGenerator;
import com.jerry.meklg.common.tile.TileEntityLargeWindGenerator;
import com.mojang.blaze3d.vertex.PoseStack;

import mekanism.client.render.MekanismRenderer;
import mekanism.client.render.tileentity.ModelTileEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.util.profiling.ProfilerFiller;

public class RenderLargeWindGenerator extends ModelTileEntityRenderer<TileEntityLargeWindGenerator, ModelLargeWindGenerator> {
   public RenderLargeWindGenerator(BlockEntityRenderDispatcher context) {
      super(context, new ModelLargeWindGenerator());
   }

   @Override
   protected void render(TileEntityLargeWindGenerator tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight, ProfilerFiller profiler) {
      MekanismRenderer.renderWindGenerator(tile, tile.getAngle(), partialTick, matrix, (pose, angle) -> this.model.render(pose, renderer, angle, light, overlayLight, false));
   }
}
