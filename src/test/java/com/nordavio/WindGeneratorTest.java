package com.nordavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator;
import com.CompactMekanismMachines.common.tile.TileEntityCompressedWindGenerator_x8;
import com.jerry.meklg.common.tile.TileEntityLargeWindGenerator;
import com.nordavio.core.FastWindGeneratorCache;

import example.Start;

import java.lang.reflect.Method;

import mekanism.api.math.FloatingLong;
import mekanism.common.capabilities.energy.BasicEnergyContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.Test;

class WindGeneratorTest {
   private final TestWorld world = new TestWorld();
   private final BlockPos pos = new BlockPos(3, 100, 5);
   private final TileEntityCompressedWindGenerator compressed = this.world.place(new TileEntityCompressedWindGenerator_x8(this.pos));

   private FloatingLong multiplier() throws Exception {
      // getMultiplier is private, so reflection is used to compare the uncached figure with the
      // cached one.
      Method getMultiplier = TileEntityCompressedWindGenerator.class.getDeclaredMethod("getMultiplier");
      getMultiplier.setAccessible(true);
      return (FloatingLong)getMultiplier.invoke(this.compressed);
   }

   @Test
   void compressedGeneratorMakesTheUnthrottledEnergyWhileSkippingSevenUpdatesInEight() throws Exception {
      long skipped = Start.count("backoffSkipped");
      // 160 ticks are twenty windows of eight. Twenty updates run and 140 are skipped, as checked
      // below.
      this.world.tick(160, this.compressed);
      double rate = 60 * this.multiplier().doubleValue();
      // Energy per tick is 60, the minimum rate, times the multiplier. The total must match 160
      // unthrottled ticks within eight ticks' worth.
      assertEquals(160 * rate, TestWorld.energy(this.compressed), 8 * rate);
      assertEquals(140, Start.count("backoffSkipped") - skipped);
   }

   @Test
   void compressedMultiplierIsTheCachedOneAndZeroWithoutSky() throws Exception {
      assertEquals(FastWindGeneratorCache.getOptimizedCompressedMultiplier(this.world.level, this.pos, 8), this.multiplier());
      // The roof sits six blocks above the top, so there is no sky and the multiplier is zero.
      this.world.level.setRoof(this.pos.m_6630_(10));
      assertTrue(this.multiplier().isZero());
   }

   @Test
   void fullLargeGeneratorRunsAtMostOneTickInEightAndOneWithRoomEveryTick() {
      TileEntityLargeWindGenerator full = this.world.place(new TileEntityLargeWindGenerator(new BlockPos(0, 80, 0)));
      TileEntityLargeWindGenerator withRoom = this.world.place(new TileEntityLargeWindGenerator(new BlockPos(64, 80, 0)));
      BasicEnergyContainer buffer = (BasicEnergyContainer)full.getEnergyContainers(null).get(0);
      // A full buffer has no room, so backoff applies to this generator.
      buffer.setEnergy(buffer.getMaxEnergy());
      long skipped = Start.count("backoffSkipped");
      this.world.tick(160, withRoom);
      assertEquals(0, Start.count("backoffSkipped") - skipped);
      // With room, this generator makes 480 a tick and no tick is skipped.
      assertEquals(160 * 480.0, TestWorld.energy(withRoom), 1e-6);
      this.world.tick(160, full);
      // At least 140 of 160 ticks are skipped, so at most one in eight runs.
      assertTrue(Start.count("backoffSkipped") - skipped >= 140);
   }

   @Test
   void renderBoundingBoxesAreCachedPerPosition() {
      TileEntityLargeWindGenerator large = this.world.place(new TileEntityLargeWindGenerator(this.pos));
      AABB box = this.compressed.getRenderBoundingBox();
      assertSame(box, this.compressed.getRenderBoundingBox());
      // The box reaches 2 blocks out on the low side, 3 on the high side and 7 up. For x 3 that
      // spans 1 to 6.
      assertEquals("AABB[1.0, 100.0, 3.0] -> [6.0, 107.0, 8.0]", box.toString());
      assertSame(large.getRenderBoundingBox(), large.getRenderBoundingBox());
      // For the large generator, x 3 spans 3 - 20 = -17 to 3 + 21 = 24, and y 100 to 155.
      assertEquals("AABB[-17.0, 100.0, -15.0] -> [24.0, 155.0, 26.0]", large.getRenderBoundingBox().toString());
   }
}
