// Stand-in for Mekanism's mekanism.common.inventory.slot.FactoryInputInventorySlot: a factory's input slot.
package mekanism.common.inventory.slot;

public class FactoryInputInventorySlot extends BasicInventorySlot {
}
