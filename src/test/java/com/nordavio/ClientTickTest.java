/*
 * Checks that a large wind generator's client tick leaves its fan angle at zero with the settings
 * as they start. It then checks that the angle moves once pre-baked meshes and direct rendering
 * are both switched off and the renderer has read them again.
 */
package com.nordavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import com.jerry.meklg.common.tile.TileEntityLargeWindGenerator;
import com.nordavio.core.NordaVioConfig;

import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

import org.junit.jupiter.api.Test;

class ClientTickTest {
   @Test
   void clientTickIsSkippedUnlessPrebakedAndDirectRenderingAreOff() throws Exception {
      TestWorld world = new TestWorld();
      TileEntityLargeWindGenerator large = world.place(new TileEntityLargeWindGenerator(new BlockPos(0, 80, 0)));
      // The client tick only turns the fan while active, so without this the first assertion would
      // pass for the wrong reason.
      large.setActive(true);
      TileEntityMekanism.tickClient(world.level, large.m_58899_(), new BlockState(), large);
      assertEquals(0F, large.getAngle());

      NordaVioConfig.ENABLE_WIND_GENERATOR_PREBAKED_MESHES.set(false);
      NordaVioConfig.ENABLE_WIND_GENERATOR_DIRECT_RENDERING.set(false);
      // The renderer reads the settings at most once a second, checking every 4096 calls, as in the game.
      Thread.sleep(1100);
      for (int i = 0; i < 4096; i++) {
         TileEntityMekanism.tickClient(world.level, large.m_58899_(), new BlockState(), large);
      }

      // Only the change over one more tick is compared, since the exact angle after the warm-up
      // loop does not matter.
      float angle = large.getAngle();
      TileEntityMekanism.tickClient(world.level, large.m_58899_(), new BlockState(), large);
      assertNotEquals(angle, large.getAngle());
   }
}
