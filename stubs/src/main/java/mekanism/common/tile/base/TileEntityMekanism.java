// Stand-in for Mekanism's mekanism.common.tile.base.TileEntityMekanism: the tickers, the upgrade component,
// inventory slots, energy containers, facing, active state and owner.
package mekanism.common.tile.base;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import mekanism.api.energy.IEnergyContainer;
import mekanism.api.inventory.IInventorySlot;
import mekanism.common.lib.chunkloading.IChunkLoader;
import mekanism.common.lib.security.ISecurityTile;
import mekanism.common.tile.component.TileComponentUpgrade;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public abstract class TileEntityMekanism extends BlockEntity implements ISecurityTile {
   public int ticker;
   protected final List<IEnergyContainer> energyContainers = new ArrayList<>();
   protected final List<IInventorySlot> inventorySlots = new ArrayList<>();
   private final TileComponentUpgrade upgradeComponent = new TileComponentUpgrade();
   private Direction facing = Direction.NORTH;
   private boolean active;
   private UUID ownerUUID;

   protected TileEntityMekanism(BlockPos pos) {
      super(pos);
   }

   public static void tickServer(Level level, BlockPos pos, BlockState state, TileEntityMekanism tile) {
      tile.onUpdateServer();
      tile.ticker++;
      if (tile instanceof IChunkLoader chunkLoader) {
         chunkLoader.getChunkLoader().tickServer();
      }
   }

   public static void tickClient(Level level, BlockPos pos, BlockState state, TileEntityMekanism tile) {
      tile.onUpdateClient();
      tile.ticker++;
   }

   protected void onUpdateServer() {
   }

   protected void onUpdateClient() {
   }

   /**
    * Always true here, and the getters below ignore the side, whereas Mekanism decides upgrade
    * support by block type and lets slots and containers depend on the side.
    */
   public boolean supportsUpgrades() { return true; }
   public TileComponentUpgrade getComponent() { return this.upgradeComponent; }
   public List<IInventorySlot> getInventorySlots(Direction side) { return this.inventorySlots; }
   public List<IEnergyContainer> getEnergyContainers(Direction side) { return this.energyContainers; }
   public Direction getDirection() { return this.facing; }
   public void setFacing(Direction facing) { this.facing = facing; }
   public boolean getActive() { return this.active; }
   public void setActive(boolean active) { this.active = active; }
   @Override public UUID getOwnerUUID() { return this.ownerUUID; }
   public void setOwnerUUID(UUID ownerUUID) { this.ownerUUID = ownerUUID; }
}
