// Stand-in for Mekanism's mekanism.common.tile.component.TileComponentUpgrade: installed upgrades, counted.
package mekanism.common.tile.component;

import java.util.EnumMap;
import java.util.Map;

import mekanism.api.Upgrade;

public class TileComponentUpgrade {
   private final Map<Upgrade, Integer> upgrades = new EnumMap<>(Upgrade.class);

   public int getUpgrades(Upgrade upgrade) { return this.upgrades.getOrDefault(upgrade, 0); }
   public boolean isUpgradeInstalled(Upgrade upgrade) { return this.getUpgrades(upgrade) > 0; }
   public void addUpgrades(Upgrade upgrade, int count) { this.upgrades.merge(upgrade, count, Integer::sum); }
}
