// Stand-in for Mekanism's mekanism.api.math.FloatingLong: an unsigned energy amount, held here as a double.
package mekanism.api.math;

public final class FloatingLong implements Comparable<FloatingLong> {
   public static final FloatingLong ZERO = new FloatingLong(0.0);
   /**
    * Held as a double, so very large amounts lose exactness, unlike Mekanism's FloatingLong, which
    * keeps a whole long part and a fixed decimal part.
    */
   private final double value;

   private FloatingLong(double value) {
      this.value = value;
   }

   public static FloatingLong create(double value) {
      return new FloatingLong(Math.max(0.0, value));
   }

   public boolean isZero() { return this.value == 0.0; }
   public double doubleValue() { return this.value; }
   public FloatingLong add(FloatingLong other) { return create(this.value + other.value); }
   public FloatingLong subtract(FloatingLong other) { return create(this.value - other.value); }
   public FloatingLong multiply(FloatingLong other) { return create(this.value * other.value); }
   public FloatingLong multiply(double factor) { return create(this.value * factor); }
   public FloatingLong divide(FloatingLong other) { return create(this.value / other.value); }
   public FloatingLong divide(double divisor) { return create(this.value / divisor); }
   public FloatingLong min(FloatingLong other) { return this.value <= other.value ? this : other; }
   @Override public int compareTo(FloatingLong other) { return Double.compare(this.value, other.value); }
   @Override public boolean equals(Object o) { return o instanceof FloatingLong f && f.value == this.value; }
   @Override public int hashCode() { return Double.hashCode(this.value); }
   @Override public String toString() { return String.format("%.2f", this.value); }
}
