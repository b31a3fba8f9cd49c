// Stand-in for Forge's Mixin service (ModLauncher's): finds classes and their bytecode on this JVM's class path.
package host;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.Collections;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class HostMixinService extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
   IMixinTransformer createTransformer() {
      return this.getInternal(IMixinTransformerFactory.class).createTransformer();
   }

   @Override public String getName() { return "NordaVioHost"; }
   @Override public boolean isValid() { return true; }
   @Override public IClassProvider getClassProvider() { return this; }
   @Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
   /**
    * No transformer provider, class tracker or audit trail: these three return null.
    */
   @Override public ITransformerProvider getTransformerProvider() { return null; }
   @Override public IClassTracker getClassTracker() { return null; }
   @Override public IMixinAuditTrail getAuditTrail() { return null; }
   @Override public Collection<String> getPlatformAgents() { return Collections.emptyList(); }
   @Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(this.getName()); }
   @Override protected ILogger createLogger(String name) { return new LoggerAdapterConsole(name); }
   @Override public InputStream getResourceAsStream(String name) { return HostMixinService.class.getClassLoader().getResourceAsStream(name); }
   @Override public URL[] getClassPath() { return new URL[0]; }
   @Override public Class<?> findClass(String name) throws ClassNotFoundException { return Class.forName(name); }
   @Override public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException { return Class.forName(name, initialize, HostMixinService.class.getClassLoader()); }
   @Override public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException { return this.findClass(name, initialize); }
   @Override public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException { return this.getClassNode(name, true); }
   @Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException { return this.getClassNode(name, runTransformers, 0); }

   @Override
   public ClassNode getClassNode(String name, boolean runTransformers, int readerFlags) throws ClassNotFoundException, IOException {
      InputStream in = ClassLoader.getSystemResourceAsStream(name.replace('.', '/') + ".class");
      if (in == null) {
         throw new ClassNotFoundException(name);
      } else {
         ClassNode node = new ClassNode();
         try (in) {
            new ClassReader(in).accept(node, readerFlags);
         }

         return node;
      }
   }
}
