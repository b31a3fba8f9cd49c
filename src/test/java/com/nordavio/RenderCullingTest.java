/*
 * Checks wind generator culling through the dispatcher with a 30-block cull distance, which culls
 * a camera 40 blocks away but not one 10 blocks away. After each settings change,
 * frameAfterSettingsApply waits and draws warm-up frames, so the frame it returns reflects that
 * change.
 */
package com.nordavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.nordavio.core.NordaVioConfig;

import mekanism.generators.client.render.RenderWindGenerator;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.Test;

class RenderCullingTest {
   private final BlockEntityRenderDispatcher dispatcher = new BlockEntityRenderDispatcher();
   private final TileEntityWindGenerator windGenerator = new TestWorld().place(new TileEntityWindGenerator(new BlockPos(0, 70, 0)));

   // The renderer reads the settings at most once a second, checking every 4096 calls, as in the game.
   private long frameAfterSettingsApply() throws InterruptedException {
      Thread.sleep(1100);
      for (int i = 0; i < 4096; i++) {
         RenderTest.draw(this.dispatcher, null, this.windGenerator, 40);
      }

      // Only the frame after the 4096 warm-up frames is checked, since those frames may still use
      // the old settings.
      return RenderTest.draw(this.dispatcher, null, this.windGenerator, 40);
   }

   @Test
   void generatorsBeyondTheCullDistanceAreNotRenderedWhileCullingIsOn() throws Exception {
      // Registers the renderer so the dispatcher has one for this class on the first frame.
      this.dispatcher.f_112248_.put(TileEntityWindGenerator.class, new RenderWindGenerator(this.dispatcher));
      NordaVioConfig.WIND_GENERATOR_CULL_DISTANCE_BLOCKS.set(30.0);
      // No waiting is needed here: the message shows the cull distance is expected to apply from
      // the very first frame.
      assertEquals(0, RenderTest.draw(this.dispatcher, null, this.windGenerator, 40), "settings read before the first frame");
      assertTrue(RenderTest.draw(this.dispatcher, null, this.windGenerator, 10) > 0);
      assertEquals(0, this.frameAfterSettingsApply());
      // Drawn by the dispatcher fast path from now on: culling holds there too, with levels of detail off.
      NordaVioConfig.ENABLE_WIND_GENERATOR_DISTANCE_LOD.set(false);
      assertEquals(0, this.frameAfterSettingsApply());
      NordaVioConfig.ENABLE_WIND_GENERATOR_RENDER_CULLING.set(false);
      assertTrue(this.frameAfterSettingsApply() > 0);
   }
}
