// Stand-in for Mekanism's mekanism.api.Upgrade. COBBLESTONE_SUPPLY is not Mekanism's: Astral Mekanism adds it to
// the enum at run time, which the stand-in has as a plain constant.
package mekanism.api;

public enum Upgrade {
   SPEED, ENERGY, FILTER, GAS, MUFFLING, ANCHOR, STONE_GENERATOR, COBBLESTONE_SUPPLY
}
