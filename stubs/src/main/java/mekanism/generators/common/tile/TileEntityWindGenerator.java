// Stand-in for Mekanism Generators' mekanism.generators.common.tile.TileEntityWindGenerator: the rotor angle,
// turned on the client while active.
package mekanism.generators.common.tile;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;

public class TileEntityWindGenerator extends TileEntityMekanism {
   public static final float SPEED_SCALED = 256F / 32F;
   private float angle;

   public TileEntityWindGenerator(BlockPos pos) {
      super(pos);
   }

   @Override
   protected void onUpdateClient() {
      if (this.getActive()) {
         this.angle = (this.angle + (this.m_58899_().m_123342_() + 4F) / SPEED_SCALED) % 360;
      }
   }

   public float getAngle() { return this.angle; }
}
