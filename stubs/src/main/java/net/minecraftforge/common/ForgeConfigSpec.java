// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec: named values with defaults, get() and set().
package net.minecraftforge.common;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
   private final Map<String, ConfigValue<?>> values;

   private ForgeConfigSpec(Map<String, ConfigValue<?>> values) {
      this.values = values;
   }

   // Reads one "name = value" line of a config file into the value of that name.
   public void load(String line) {
      int eq = line.indexOf('=');
      ConfigValue<?> value = eq < 0 ? null : this.values.get(line.substring(0, eq).trim());
      if (value != null) {
         value.parse(line.substring(eq + 1).trim());
      }
   }

   public static class Builder {
      private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

      /**
       * The comment text is dropped in this stub, whereas Forge writes it into the config file.
       */
      public Builder comment(String comment) { return this; }
      public BooleanValue define(String path, boolean defaultValue) { return this.add(path, new BooleanValue(defaultValue)); }
      /**
       * min and max are ignored in this stub, so no value is range-checked, whereas Forge checks
       * values against the range.
       */
      public DoubleValue defineInRange(String path, double defaultValue, double min, double max) { return this.add(path, new DoubleValue(defaultValue)); }
      public ForgeConfigSpec build() { return new ForgeConfigSpec(this.values); }

      private <V extends ConfigValue<?>> V add(String path, V value) {
         this.values.put(path, value);
         return value;
      }
   }

   public static class ConfigValue<T> implements Supplier<T> {
      private final Function<String, T> parser;
      private volatile T value;

      ConfigValue(T defaultValue, Function<String, T> parser) {
         this.value = defaultValue;
         this.parser = parser;
      }

      @Override public T get() { return this.value; }
      public void set(T value) { this.value = value; }
      void parse(String text) { this.value = this.parser.apply(text); }
   }

   public static class BooleanValue extends ConfigValue<Boolean> {
      BooleanValue(boolean defaultValue) { super(defaultValue, Boolean::parseBoolean); }
   }

   public static class DoubleValue extends ConfigValue<Double> {
      DoubleValue(double defaultValue) { super(defaultValue, Double::parseDouble); }
   }
}
