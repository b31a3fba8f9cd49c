// Stand-in for MekLG's com.jerry.meklg.client.model.ModelLargeWindGenerator: fan, body, top and base as plain
// boxes; render turns the fan and draws every part.
package com.jerry.meklg.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public class ModelLargeWindGenerator {
   private final RenderType RENDER_TYPE = new RenderType("meklg:large_wind_generator");
   private final List<ModelPart> parts = List.of(
      new ModelPart(0, -740, -44, new float[]{-320, -8, -1, 640, 16, 2}, new float[]{-8, -320, -1, 16, 640, 2}),
      new ModelPart(0, 0, 0, new float[]{-16, -720, -16, 32, 728, 32}),
      new ModelPart(0, 0, 0, new float[]{-24, -760, -40, 48, 40, 64}),
      new ModelPart(0, 0, 0, new float[]{-32, 8, -32, 64, 16, 64}));

   public void render(PoseStack matrix, MultiBufferSource renderer, double angle, int light, int overlayLight, boolean hasEffect) {
      this.parts.get(0).f_104205_ = (float)Math.toRadians(angle % 360);
      VertexConsumer consumer = renderer.m_6299_(this.RENDER_TYPE);
      for (ModelPart part : this.parts) {
         part.m_104306_(matrix, consumer, light, overlayLight, 1F, 1F, 1F, 1F);
      }
   }
}
