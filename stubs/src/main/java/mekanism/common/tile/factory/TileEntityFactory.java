// Stand-in for Mekanism's mekanism.common.tile.factory.TileEntityFactory: one input and output slot per process,
// and the sorting toggle.
package mekanism.common.tile.factory;

import mekanism.api.inventory.IInventorySlot;
import mekanism.common.inventory.slot.BasicInventorySlot;
import mekanism.common.inventory.slot.FactoryInputInventorySlot;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;

public class TileEntityFactory<RECIPE> extends TileEntityMekanism {
   protected ProcessInfo[] processInfoSlots;
   private boolean sorting;

   public TileEntityFactory(BlockPos pos, int processes) {
      super(pos);
      this.processInfoSlots = new ProcessInfo[processes];
      for (int i = 0; i < processes; i++) {
         this.processInfoSlots[i] = new ProcessInfo(i, new FactoryInputInventorySlot(), new BasicInventorySlot(), null);
         this.inventorySlots.add(this.processInfoSlots[i].inputSlot());
         this.inventorySlots.add(this.processInfoSlots[i].outputSlot());
      }
   }

   public boolean isSorting() { return this.sorting; }
   public void toggleSorting() { this.sorting = !this.sorting; }

   public record ProcessInfo(int process, FactoryInputInventorySlot inputSlot, IInventorySlot outputSlot, IInventorySlot secondaryOutputSlot) {
   }
}
