// Stand-in for Mekanism's mekanism.client.render.tileentity.ModelTileEntityRenderer: a renderer with a model.
package mekanism.client.render.tileentity;

import net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher;
import net.minecraft.world.level.block.entity.BlockEntity;

public abstract class ModelTileEntityRenderer<TILE extends BlockEntity, MODEL> extends MekanismTileEntityRenderer<TILE> {
   protected final MODEL model;

   protected ModelTileEntityRenderer(BlockEntityRenderDispatcher context, MODEL model) {
      super(context);
      this.model = model;
   }
}
