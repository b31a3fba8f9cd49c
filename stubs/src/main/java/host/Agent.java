// Stand-in for the part of Forge's launcher that weaves mixins: a Java agent that boots the real Mixin library
// with nordavio.mixins.json and transforms each host class (Minecraft, Mekanism, the add-ons) as it is loaded.
package host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class Agent {
   private static final String[] HOST_PACKAGES = {"mekanism/", "com/CompactMekanismMachines/", "com/jerry/meklg/", "astral_mekanism/", "net/minecraft/"};

   private Agent() {
   }

   public static void premain(String args, Instrumentation instrumentation) throws Exception {
      MixinBootstrap.init();
      Mixins.addConfiguration("nordavio.mixins.json");
      // The side is fixed to CLIENT, whereas Forge sets it from the distribution it launches, so a
      // mixin config's server-only entries are not applied here.
      MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
      Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
      gotoPhase.setAccessible(true);
      gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
      gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
      IMixinTransformer transformer = ((HostMixinService)MixinService.getService()).createTransformer();
      instrumentation.addTransformer(new ClassFileTransformer() {
         @Override
         public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
            if (name == null || redefined != null || !isHostClass(name)) {
               return null;
            }

            try {
               String dotted = name.replace('/', '.');
               return transformer.transformClassBytes(dotted, dotted, bytes);
            } catch (Throwable t) {
               // The JVM swallows a transformer's exceptions: say it, so a mixin that fails to apply is seen.
               System.err.println("[mixin host] failed to transform " + name);
               t.printStackTrace();
               return null;
            }
         }
      });
   }

   private static boolean isHostClass(String name) {
      for (String prefix : HOST_PACKAGES) {
         if (name.startsWith(prefix)) {
            return true;
         }
      }

      return false;
   }
}
