// Stand-in for Astral Mekanism's astral_mekanism.enums.AMEUpgrade: its upgrades and the Mekanism Upgrade of each.
package astral_mekanism.enums;

import mekanism.api.Upgrade;

public enum AMEUpgrade {
   COBBLESTONE_SUPPLY(Upgrade.COBBLESTONE_SUPPLY);

   private final Upgrade value;

   AMEUpgrade(Upgrade value) {
      this.value = value;
   }

   public Upgrade getValue() {
      return this.value;
   }
}
