// Stand-in for the launcher's blackboard: Mixin's global properties, kept in a map.
package host;

import java.util.HashMap;
import java.util.Map;

import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IPropertyKey;

public class HostGlobalProperties implements IGlobalPropertyService {
   private final Map<IPropertyKey, Object> properties = new HashMap<>();

   private record Key(String name) implements IPropertyKey {
   }

   @Override public IPropertyKey resolveKey(String name) { return new Key(name); }
   @Override public synchronized <T> T getProperty(IPropertyKey key) { return this.getProperty(key, null); }
   @Override public synchronized void setProperty(IPropertyKey key, Object value) { this.properties.put(key, value); }

   @SuppressWarnings("unchecked")
   @Override public synchronized <T> T getProperty(IPropertyKey key, T defaultValue) { return (T)this.properties.getOrDefault(key, defaultValue); }

   @Override
   public synchronized String getPropertyString(IPropertyKey key, String defaultValue) {
      Object value = this.properties.get(key);
      return value != null ? value.toString() : defaultValue;
   }
}
