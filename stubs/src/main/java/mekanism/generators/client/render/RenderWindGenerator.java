// Stand-in for Mekanism Generators' mekanism.generators.client.render.RenderWindGenerator: draws the model at
// (0.5, 1.5, 0.5), turned to the facing and by Z 180 degrees, with the rotor angle of the tile.
package mekanism.generators.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import mekanism.client.render.MekanismRenderer;
import mekanism.client.render.tileentity.ModelTileEntityRenderer;
import mekanism.generators.client.model.ModelWindGenerator;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.util.profiling.ProfilerFiller;

public class RenderWindGenerator extends ModelTileEntityRenderer<TileEntityWindGenerator, ModelWindGenerator> {
   public RenderWindGenerator(BlockEntityRenderDispatcher context) {
      super(context, new ModelWindGenerator());
   }

   @Override
   protected void render(TileEntityWindGenerator tile, float partialTick, PoseStack matrix, MultiBufferSource renderer, int light, int overlayLight, ProfilerFiller profiler) {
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
