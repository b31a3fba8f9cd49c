// Stand-in for Mekanism's mekanism.common.config.value.CachedFloatingLongValue: a setting that can change while
// the game runs.
package mekanism.common.config.value;

import mekanism.api.math.FloatingLong;

public class CachedFloatingLongValue {
   private FloatingLong value;

   public CachedFloatingLongValue(FloatingLong value) {
      this.value = value;
   }

   public FloatingLong get() { return this.value; }
   public void set(FloatingLong value) { this.value = value; }
}
