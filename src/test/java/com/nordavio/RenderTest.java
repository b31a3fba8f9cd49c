/*
 * Counts quads from the wind generator renderers at several camera distances, and checks that the
 * dispatcher keeps drawing a tile after its renderer map is cleared. draw, also used by
 * RenderCullingTest, moves the dispatcher's camera and passes the same distance to the pose stack.
 * It then renders through the given renderer, or through the dispatcher when that renderer is
 * null.
 */
package com.nordavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.CompactMekanismMachines.client.render.RenderCompressedWindGenerator;
import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator_x8;
import com.mojang.blaze3d.vertex.PoseStack;

import example.Start;

import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.generators.client.render.RenderWindGenerator;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class RenderTest {
   private final TestWorld world = new TestWorld();
   private final BlockEntityRenderDispatcher dispatcher = new BlockEntityRenderDispatcher();
   private final TileEntityWindGenerator windGenerator = this.world.place(new TileEntityWindGenerator(new BlockPos(0, 70, 0)));

   // Quads drawn for the tile seen from a camera this many blocks west of it, by the renderer or else the dispatcher.
   @SuppressWarnings({"unchecked", "rawtypes"})
   static long draw(BlockEntityRenderDispatcher dispatcher, BlockEntityRenderer renderer, TileEntityMekanism tile, int distance) {
      BlockPos pos = tile.m_58899_();
      // The camera keeps the tile's Y and Z: a tile at 0, 70, 0 drawn at distance 40 is seen from
      // -40, 70, 0.
      dispatcher.f_112249_.m_90584_(new Vec3(pos.m_123341_() - distance, pos.m_123342_(), pos.m_123343_()));
      Start.CountingBuffer buffer = new Start.CountingBuffer();
      PoseStack poseStack = new PoseStack();
      poseStack.m_252880_(distance, 0, 0);
      if (renderer != null) {
         // Calls the renderer itself, with partial tick 0.5 and fixed light and overlay values.
         renderer.m_6922_(tile, 0.5F, poseStack, buffer, 15728880, OverlayTexture.f_118083_);
      } else {
         dispatcher.m_112267_(tile, 0.5F, poseStack, buffer);
      }

      // Example: 472 vertices give 118 quads.
      return buffer.vertices / 4;
   }

   @Test
   void renderersDrawFewerQuadsFarAwayAndNoneBeyondTheCullDistance() {
      TileEntityMekanism compressed = this.world.place(new TileEntityCompressedWindGenerator_x8(new BlockPos(0, 70, 40)));
      // Each renderer is paired with the tile it draws, and both pairs are drawn at the same three
      // distances.
      for (Object[] pair : new Object[][]{{new RenderWindGenerator(this.dispatcher), this.windGenerator},
            {new RenderCompressedWindGenerator<>(this.dispatcher), compressed}}) {
         BlockEntityRenderer<?> renderer = (BlockEntityRenderer<?>)pair[0];
         long lod0 = draw(this.dispatcher, renderer, (TileEntityMekanism)pair[1], 5);
         long lod2 = draw(this.dispatcher, renderer, (TileEntityMekanism)pair[1], 30);
         // At 30 blocks a lower level of detail must still draw something, but fewer quads than at
         // 5 blocks.
         assertTrue(0 < lod2 && lod2 < lod0, lod2 + " < " + lod0);
         assertEquals(0, draw(this.dispatcher, renderer, (TileEntityMekanism)pair[1], 100));
      }
   }

   @Test
   void afterItsFirstFrameTheDispatcherDrawsTheTileWithoutItsRenderer() {
      this.dispatcher.f_112248_.put(TileEntityWindGenerator.class, new RenderWindGenerator(this.dispatcher));
      long first = draw(this.dispatcher, null, this.windGenerator, 10);
      this.dispatcher.f_112248_.clear();
      assertTrue(first > 0);
      // With the map emptied, an equal count shows the dispatcher no longer needs the renderer
      // lookup for this tile.
      assertEquals(first, draw(this.dispatcher, null, this.windGenerator, 10));
   }
}
