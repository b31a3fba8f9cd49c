// Stand-in for Mekanism's mekanism.client.render.MekanismRenderer: turning a model to a tile's facing, and the
// wind generator drawing of RenderWindGenerator that the add-ons' renderers copy.
package mekanism.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.function.ObjDoubleConsumer;

import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.core.Direction;

public class MekanismRenderer {
   public static void rotate(PoseStack matrix, Direction facing, float north, float south, float west, float east) {
      switch (facing) {
         case NORTH -> matrix.m_252781_(Axis.f_252436_.m_252977_(north));
         case SOUTH -> matrix.m_252781_(Axis.f_252436_.m_252977_(south));
         case WEST -> matrix.m_252781_(Axis.f_252436_.m_252977_(west));
         case EAST -> matrix.m_252781_(Axis.f_252436_.m_252977_(east));
         default -> {
         }
      }
   }

   // The model at (0.5, 1.5, 0.5), turned to the facing and by Z 180 degrees, with the tile's rotor angle.
   public static void renderWindGenerator(TileEntityMekanism tile, float angle, float partialTick, PoseStack matrix, ObjDoubleConsumer<PoseStack> model) {
      double rotorAngle = angle;
      if (tile.getActive()) {
         rotorAngle = (angle + (tile.m_58899_().m_123342_() + 4F) / TileEntityWindGenerator.SPEED_SCALED * partialTick) % 360;
      }

      matrix.m_85836_();
      matrix.m_252880_(0.5F, 1.5F, 0.5F);
      rotate(matrix, tile.getDirection(), 0, 180, 90, 270);
      matrix.m_252781_(Axis.f_252403_.m_252977_(180));
      model.accept(matrix, rotorAngle);
      matrix.m_85849_();
   }
}
