// Stand-in for MekLG's com.jerry.meklg.common.tile.TileEntityLargeWindGenerator: makes Mekanism's top wind rate
// (windGenerationMax) each tick while the sky is open above its top and its buffer has room.
package com.jerry.meklg.common.tile;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.math.FloatingLong;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.generators.common.config.MekanismGeneratorsConfig;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

public class TileEntityLargeWindGenerator extends TileEntityMekanism {
   private float angle;

   public TileEntityLargeWindGenerator(BlockPos pos) {
      super(pos);
      this.energyContainers.add(new BasicEnergyContainer(FloatingLong.create(10000000.0)));
   }

   @Override
   protected void onUpdateServer() {
      IEnergyContainer container = this.energyContainers.get(0);
      this.setActive(this.m_58904_().m_45527_(this.m_58899_().m_6630_(54)) && !container.getNeeded().isZero());
      if (this.getActive()) {
         container.insert(MekanismGeneratorsConfig.generators.windGenerationMax.get(), Action.EXECUTE, AutomationType.INTERNAL);
      }
   }

   @Override
   protected void onUpdateClient() {
      if (this.getActive()) {
         this.angle = (this.angle + (this.m_58899_().m_123342_() + 4F) / TileEntityWindGenerator.SPEED_SCALED) % 360;
      }
   }

   public float getAngle() {
      return this.angle;
   }

   public AABB getRenderBoundingBox() {
      BlockPos pos = this.m_58899_();
      return new AABB(pos.m_123341_() - 20, pos.m_123342_(), pos.m_123343_() - 20, pos.m_123341_() + 21, pos.m_123342_() + 55, pos.m_123343_() + 21);
   }
}
