// Stand-in for Mekanism's mekanism.common.config.value.CachedIntValue.
package mekanism.common.config.value;

/**
 * The value is fixed at construction and has no setter, unlike Mekanism's cached config values,
 * which follow the config.
 */
public class CachedIntValue {
   private final int value;

   public CachedIntValue(int value) {
      this.value = value;
   }

   public int get() { return this.value; }
}
