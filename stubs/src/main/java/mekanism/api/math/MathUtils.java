// Stand-in for Mekanism's mekanism.api.math.MathUtils.
package mekanism.api.math;

public class MathUtils {
   public static int clampToInt(double d) {
      return d < Integer.MAX_VALUE ? (int)d : Integer.MAX_VALUE;
   }
}
