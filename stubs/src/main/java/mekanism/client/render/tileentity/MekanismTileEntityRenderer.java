// Stand-in for Mekanism's mekanism.client.render.tileentity.MekanismTileEntityRenderer: the public render hands
// on to the 7-argument one; getCamera() is the dispatcher's camera.
package mekanism.client.render.tileentity;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class MekanismTileEntityRenderer<TILE extends BlockEntity> implements BlockEntityRenderer<TILE> {
   protected final BlockEntityRenderDispatcher context;

   protected MekanismTileEntityRenderer(BlockEntityRenderDispatcher context) {
      this.context = context;
   }

   @Override
   public void m_6922_(TILE tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight) {
      if (tile.m_58904_() != null) {
         // Passes a null profiler in this stub; Mekanism passes the level's profiler.
         this.render(tile, partialTick, matrix, renderer, light, overlayLight, null);
      }
   }

   protected abstract void render(TILE tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight, ProfilerFiller profiler);

   protected Camera getCamera() {
      return this.context.f_112249_;
   }
}
