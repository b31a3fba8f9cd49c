// Stand-in for CompactMekanismMachines' com.CompactMekanismMachines.client.render.RenderCompressedWindGenerator:
// Mekanism's wind generator model, drawn as Mekanism draws it.
package com.CompactMekanismMachines.client.render;

import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mekanism.client.render.MekanismRenderer;
import mekanism.client.render.tileentity.ModelTileEntityRenderer;
import mekanism.generators.client.model.ModelWindGenerator;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.util.profiling.ProfilerFiller;

public class RenderCompressedWindGenerator<TILE extends TileEntityCompressedWindGenerator> extends ModelTileEntityRenderer<TILE, ModelWindGenerator> {
   public RenderCompressedWindGenerator(BlockEntityRenderDispatcher context) {
      super(context, new ModelWindGenerator());
   }

   @Override
   protected void render(TILE tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight, ProfilerFiller profiler) {
      double angle = tile.getAngle();
      if (tile.getActive()) {
         angle = (tile.getAngle() + (tile.m_58899_().m_123342_() + 4F) / TileEntityWindGenerator.SPEED_SCALED * partialTick) % 360;
      }

      matrix.m_85836_();
      matrix.m_252880_(0.5F, 1.5F, 0.5F);
      MekanismRenderer.rotate(matrix, tile.getDirection(), 0, 180, 90, 270);
      matrix.m_252781_(Axis.f_252403_.m_252977_(180));
      this.model.render(matrix, renderer, angle, light, overlayLight, false);
      matrix.m_85849_();
   }
}
