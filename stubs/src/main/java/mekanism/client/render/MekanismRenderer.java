// Stand-in for Mekanism's mekanism.client.render.MekanismRenderer: turning a model to a tile's facing.
package mekanism.client.render;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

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
}
