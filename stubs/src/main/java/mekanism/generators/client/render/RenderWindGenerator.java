// Stand-in for Mekanism Generators' mekanism.generators.client.render.RenderWindGenerator: draws the model at
// (0.5, 1.5, 0.5), turned to the facing and by Z 180 degrees, with the rotor angle of the tile.
package mekanism.generators.client.render;

import com.mojang.blaze3d.vertex.PoseStack;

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
      MekanismRenderer.renderWindGenerator(tile, tile.getAngle(), partialTick, matrix, (pose, angle) -> this.model.render(pose, renderer, angle, light, overlayLight, false));
   }
}
