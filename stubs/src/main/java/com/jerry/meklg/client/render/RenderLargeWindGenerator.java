// Stand-in for MekLG's com.jerry.meklg.client.render.RenderLargeWindGenerator: draws the large model as
// Mekanism draws its wind generator.
package com.jerry.meklg.client.render;

import com.jerry.meklg.client.model.ModelLargeWindGenerator;
import com.jerry.meklg.common.tile.TileEntityLargeWindGenerator;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mekanism.client.render.MekanismRenderer;
import mekanism.client.render.tileentity.ModelTileEntityRenderer;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.util.profiling.ProfilerFiller;

public class RenderLargeWindGenerator extends ModelTileEntityRenderer<TileEntityLargeWindGenerator, ModelLargeWindGenerator> {
   public RenderLargeWindGenerator(BlockEntityRenderDispatcher context) {
      super(context, new ModelLargeWindGenerator());
   }

   @Override
   protected void render(TileEntityLargeWindGenerator tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight, ProfilerFiller profiler) {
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
