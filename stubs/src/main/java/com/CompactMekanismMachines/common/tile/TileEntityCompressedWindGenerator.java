// Stand-in for CompactMekanismMachines' com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator:
// a wind generator whose output is multiplied by its tier (getMultiply()).
package com.CompactMekanismMachines.common.tile;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.math.FloatingLong;
import mekanism.common.capabilities.energy.BasicEnergyContainer;
import mekanism.common.tile.base.TileEntityMekanism;
import mekanism.common.util.MekanismUtils;
import mekanism.generators.common.config.MekanismGeneratorsConfig;
import mekanism.generators.common.tile.TileEntityWindGenerator;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class TileEntityCompressedWindGenerator extends TileEntityMekanism {
   private final long multiply;
   private FloatingLong currentMultiplier = FloatingLong.ZERO;
   private boolean isBlacklistDimension;
   private float angle;

   protected TileEntityCompressedWindGenerator(BlockPos pos, long multiply) {
      super(pos);
      this.multiply = multiply;
      this.energyContainers.add(new BasicEnergyContainer(FloatingLong.create(200000.0 * multiply)));
   }

   public long getMultiply() {
      return this.multiply;
   }

   @Override
   protected void onUpdateServer() {
      if (!this.isBlacklistDimension) {
         if (this.ticker % 20 == 0) {
            this.currentMultiplier = this.getMultiplier();
         }

         IEnergyContainer container = this.energyContainers.get(0);
         this.setActive(!this.currentMultiplier.isZero() && MekanismUtils.canFunction(this) && !container.getNeeded().isZero());
         if (this.getActive()) {
            container.insert(MekanismGeneratorsConfig.generators.windGenerationMin.get().multiply(this.currentMultiplier), Action.EXECUTE, AutomationType.INTERNAL);
         }
      }
   }

   private FloatingLong getMultiplier() {
      Level level = this.m_58904_();
      BlockPos top = this.m_58899_().m_6630_(4);
      if (level != null && level.m_6425_(top).m_76178_() && level.m_45527_(top)) {
         int minY = Math.max(MekanismGeneratorsConfig.generators.windGenerationMinY.get(), level.m_141937_());
         int maxY = Math.min(MekanismGeneratorsConfig.generators.windGenerationMaxY.get(), level.m_6042_().f_63865_());
         float clampedY = Math.min(maxY, Math.max(minY, top.m_123342_()));
         FloatingLong minG = MekanismGeneratorsConfig.generators.windGenerationMin.get();
         FloatingLong maxG = MekanismGeneratorsConfig.generators.windGenerationMax.get();
         FloatingLong slope = maxG.subtract(minG).divide(maxY - minY);
         return minG.add(slope.multiply(clampedY - minY)).divide(minG).multiply(this.getMultiply());
      } else {
         return FloatingLong.ZERO;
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
      return new AABB(pos.m_123341_() - 2, pos.m_123342_(), pos.m_123343_() - 2, pos.m_123341_() + 3, pos.m_123342_() + 7, pos.m_123343_() + 3);
   }
}
