// Stand-in for Minecraft's net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher: the camera
// and the renderers (here keyed by tile class); render asks shouldRender, takes the light and draws the tile.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlockEntityRenderDispatcher {
   public final Map<Class<?>, BlockEntityRenderer<?>> f_112248_ = new HashMap<>();
   public Camera f_112249_ = new Camera();

   @SuppressWarnings("unchecked")
   public <E extends BlockEntity> BlockEntityRenderer<E> m_112265_(E blockEntity) {
      return (BlockEntityRenderer<E>)this.f_112248_.get(blockEntity.getClass());
   }

   public <E extends BlockEntity> void m_112267_(E blockEntity, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource) {
      BlockEntityRenderer<E> renderer = this.m_112265_(blockEntity);
      // Minecraft's dispatcher also requires the block state to be valid for the entity's type and
      // turns any error thrown while rendering into a crash report, and this stub does neither.
      if (renderer != null && blockEntity.m_58904_() != null && renderer.m_142756_(blockEntity, this.f_112249_.m_90583_())) {
         int light = LevelRenderer.m_109541_(blockEntity.m_58904_(), blockEntity.m_58899_());
         renderer.m_6922_(blockEntity, partialTick, poseStack, bufferSource, light, OverlayTexture.f_118083_);
      }
   }
}
