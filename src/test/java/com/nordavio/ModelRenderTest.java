/*
 * Renders Mekanism's wind generator model straight into a counting buffer. It reports which path
 * drew the model by the quad count and by whether the windGenRendered counter moved.
 */
package com.nordavio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.mojang.blaze3d.vertex.PoseStack;
import com.nordavio.core.NordaVioConfig;

import example.Start;

import mekanism.generators.client.model.ModelWindGenerator;

import net.minecraft.client.renderer.texture.OverlayTexture;

import org.junit.jupiter.api.Test;

class ModelRenderTest {
   private final ModelWindGenerator model = new ModelWindGenerator();

   // Quads drawn, and whether the pre-baked path drew them.
   private String render(boolean hasEffect) {
      Start.CountingBuffer buffer = new Start.CountingBuffer();
      long rendered = Start.count("windGenRendered");
      this.model.render(new PoseStack(), buffer, 45.0, 15728880, 655360, hasEffect);
      // Only a rise in the counter during this call counts, so earlier renders do not affect the
      // answer; four vertices make one quad.
      return buffer.vertices / 4 + (Start.count("windGenRendered") > rendered ? " pre-baked" : " model");
   }

   @Test
   void modelIsDrawnFromPrebakedMeshesUnlessItHasAnEffectOrThoseAreOff() throws Exception {
      // The pre-baked static mesh leaves out the posts' end faces: 126 quads less 8.
      assertEquals("118 pre-baked", this.render(false));
      assertEquals("126 model", this.render(true));
      NordaVioConfig.ENABLE_WIND_GENERATOR_PREBAKED_MESHES.set(false);
      Thread.sleep(1100);
      // With the setting off, even a model without an effect draws all 126 quads.
      assertEquals("126 model", this.render(false));
   }
}
