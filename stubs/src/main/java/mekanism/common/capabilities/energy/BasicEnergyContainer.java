// Stand-in for Mekanism's mekanism.common.capabilities.energy.BasicEnergyContainer: energy up to its capacity.
package mekanism.common.capabilities.energy;

import mekanism.api.Action;
import mekanism.api.AutomationType;
import mekanism.api.energy.IEnergyContainer;
import mekanism.api.math.FloatingLong;

public class BasicEnergyContainer implements IEnergyContainer {
   private final FloatingLong maxEnergy;
   private FloatingLong stored = FloatingLong.ZERO;

   public BasicEnergyContainer(FloatingLong maxEnergy) {
      this.maxEnergy = maxEnergy;
   }

   @Override public FloatingLong getEnergy() { return this.stored; }
   public void setEnergy(FloatingLong energy) { this.stored = energy.min(this.maxEnergy); }
   @Override public FloatingLong getMaxEnergy() { return this.maxEnergy; }

   @Override
   public FloatingLong insert(FloatingLong amount, Action action, AutomationType automationType) {
      // automationType is ignored in this stub, whereas Mekanism's container first tests it
      // against its insert predicate.
      FloatingLong toAdd = amount.min(this.getNeeded());
      if (action.execute()) {
         this.stored = this.stored.add(toAdd);
      }

      return amount.subtract(toAdd);
   }
}
