/*
 * Ticks Mekanism machines on a fresh TestWorld for each test. An entangloporter with an anchor
 * upgrade should force its chunk only after its owner joins the server. Two three-process
 * factories with 15 cobblestone supply upgrades, one of them sorting, have their input slots
 * compared after set tick counts.
 */
package com.nordavio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.UUID;

import mekanism.api.Upgrade;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.inventory.slot.FactoryInputInventorySlot;
import mekanism.common.tile.TileEntityQuantumEntangloporter;
import mekanism.common.tile.factory.TileEntityFactory;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;

class MachineTest {
   private final TestWorld world = new TestWorld();

   @Test
   void chunkLoaderLoadsOnlyWhileItsOwnerIsOnline() {
      TileEntityQuantumEntangloporter loader = this.world.place(new TileEntityQuantumEntangloporter(new BlockPos(40, 64, 40)));
      ServerPlayer owner = new ServerPlayer(UUID.randomUUID());
      loader.setOwnerUUID(owner.uuid());
      loader.getComponent().addUpgrades(Upgrade.ANCHOR, 1);
      this.world.tick(1, loader);
      // The owner UUID is set, but that player has not joined, so no chunk may be forced yet.
      assertTrue(this.world.level.forcedChunks.isEmpty());
      this.world.level.m_7654_().m_6846_().join(owner);
      this.world.tick(1, loader);
      // Block 40, 40 lies in chunk 2, 2 (40 / 16 rounded down), and the chunk key packs one
      // coordinate into each 32-bit half.
      assertEquals(List.of((2L << 32) | 2L), List.copyOf(this.world.level.forcedChunks));
   }

   private static List<Integer> inputs(TileEntityFactory<?> factory) {
      // Counts of the input slots only, in slot order.
      return factory.getInventorySlots(null).stream().filter(s -> s instanceof FactoryInputInventorySlot).map(IInventorySlot::getCount).toList();
   }

   @Test
   void cobblestoneComesAtTheUpgradeIntervalAndIsSpreadWhileSorting() {
      TileEntityFactory<?> sorting = this.world.place(new TileEntityFactory<>(new BlockPos(0, 64, 0), 3));
      TileEntityFactory<?> unsorted = this.world.place(new TileEntityFactory<>(new BlockPos(8, 64, 0), 3));
      sorting.toggleSorting();
      sorting.getComponent().addUpgrades(Upgrade.COBBLESTONE_SUPPLY, 15);
      unsorted.getComponent().addUpgrades(Upgrade.COBBLESTONE_SUPPLY, 15);
      // 15 upgrades: every 200 / 15 * (16 - 15) = 13 ticks.
      this.world.tick(12, sorting, unsorted);
      assertEquals(List.of(0, 0, 0), inputs(sorting));
      this.world.tick(1, sorting, unsorted);
      assertEquals(List.of(1, 0, 0), inputs(sorting));
      // 12 + 1 + 26 = 39 ticks give items at ticks 13, 26 and 39. The sorting factory spreads the
      // three items, while the unsorted one keeps all three in its first slot.
      this.world.tick(26, sorting, unsorted);
      assertEquals(List.of(1, 1, 1), inputs(sorting));
      assertEquals(List.of(3, 0, 0), inputs(unsorted));
   }
}
