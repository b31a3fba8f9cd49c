// Stand-in for Astral Mekanism's own factories: input slots kept in an inputSlots array, and a sorting toggle.
package astral_mekanism.block.blockentity.factory;

import java.util.List;

import mekanism.api.inventory.IInventorySlot;
import mekanism.common.inventory.slot.BasicInventorySlot;
import mekanism.common.tile.base.TileEntityMekanism;

import net.minecraft.core.BlockPos;

public class TileEntityAstralFactory extends TileEntityMekanism {
   protected final IInventorySlot[] inputSlots;
   private boolean sorting;

   public TileEntityAstralFactory(BlockPos pos, int processes) {
      super(pos);
      this.inputSlots = new IInventorySlot[processes];
      for (int i = 0; i < processes; i++) {
         this.inputSlots[i] = new BasicInventorySlot();
      }

      this.inventorySlots.addAll(List.of(this.inputSlots));
   }

   public boolean isSorting() { return this.sorting; }
   public void toggleSorting() { this.sorting = !this.sorting; }
}
