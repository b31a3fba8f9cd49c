// Stand-in for Mekanism's mekanism.common.config.value.CachedFloatingLongValue.
package mekanism.common.config.value;

import mekanism.api.math.FloatingLong;

public class CachedFloatingLongValue {
   private final FloatingLong value;

   public CachedFloatingLongValue(FloatingLong value) {
      this.value = value;
   }

   public FloatingLong get() { return this.value; }
}
