// Stand-in for CompactMekanismMachines' com.CompactMekanismMachines.client.render.RenderCompressedWindGenerator:
// Mekanism's wind generator model, drawn as Mekanism draws it.
package com.CompactMekanismMachines.client.render;

import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator;
import com.mojang.blaze3d.vertex.PoseStack;

import mekanism.client.render.MekanismRenderer;
import mekanism.client.render.tileentity.ModelTileEntityRenderer;
import mekanism.generators.client.model.ModelWindGenerator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.util.profiling.ProfilerFiller;

public class RenderCompressedWindGenerator<TILE extends TileEntityCompressedWindGenerator> extends ModelTileEntityRenderer<TILE, ModelWindGenerator> {
   public RenderCompressedWindGenerator(BlockEntityRenderDispatcher context) {
      super(context, new ModelWindGenerator());
   }

   @Override
   protected void render(TILE tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight, ProfilerFiller profiler) {
      MekanismRenderer.renderWindGenerator(tile, tile.getAngle(), partialTick, matrix, (pose, angle) -> this.model.render(pose, renderer, angle, light, overlayLight, false));
   }
}
