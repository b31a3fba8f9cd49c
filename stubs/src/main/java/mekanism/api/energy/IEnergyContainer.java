// Stand-in for Mekanism's mekanism.api.energy.IEnergyContainer.
package mekanism.api.energy;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.math.FloatingLong;

public interface IEnergyContainer {
   FloatingLong getEnergy();

   FloatingLong getMaxEnergy();

   // Returns what did not fit.
   FloatingLong insert(FloatingLong amount, Action action, AutomationType automationType);

   default FloatingLong getNeeded() {
      return this.getMaxEnergy().subtract(this.getEnergy());
   }
}
