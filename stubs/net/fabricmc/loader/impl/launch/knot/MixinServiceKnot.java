// Stand-in for Fabric Loader's Mixin service: hands Mixin the untransformed classes that Knot loads.
package net.fabricmc.loader.impl.launch.knot;

import java.io.InputStream;
import java.net.URL;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterConsole;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IMixinInternal;
import org.spongepowered.asm.service.IMixinServiceBootstrap;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ITransformer;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinServiceAbstract;

public class MixinServiceKnot extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, ITransformerProvider {
	@Override public String getName() { return "Knot"; }
	@Override public boolean isValid() { return true; }

	@Override
	public void offer(IMixinInternal internal) {
		if (internal instanceof IMixinTransformerFactory factory) KnotClassLoader.transformer = factory.createTransformer();
		super.offer(internal);
	}

	@Override public IClassProvider getClassProvider() { return this; }
	@Override public IClassBytecodeProvider getBytecodeProvider() { return this; }
	@Override public ITransformerProvider getTransformerProvider() { return this; }
	/**
	 * Null here, while Fabric Loader's Mixin service returns itself as the class tracker.
	 */
	@Override public IClassTracker getClassTracker() { return null; }
	@Override public IMixinAuditTrail getAuditTrail() { return null; }
	@Override public Collection<String> getPlatformAgents() { return List.of(Agent.class.getName()); }
	@Override public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
	@Override public InputStream getResourceAsStream(String name) { return KnotClassLoader.instance.getResourceAsStream(name); }
	/** Mixin's console logger, which otherwise prints every caught exception whatever its level. */
	@Override protected ILogger createLogger(String name) {
		return new LoggerAdapterConsole(name) {
			@Override public void catching(Level level, Throwable t) {
				if (level.compareTo(Level.WARN) <= 0) super.catching(level, t);
			}
		};
	}

	@Override public URL[] getClassPath() { return new URL[0]; }
	@Override public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
	@Override public Class<?> findClass(String name, boolean init) throws ClassNotFoundException {
		return Class.forName(name, init, KnotClassLoader.instance);
	}
	@Override public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException {
		return Class.forName(name, init, KnotClassLoader.class.getClassLoader());
	}

	@Override public ClassNode getClassNode(String name) throws ClassNotFoundException { return getClassNode(name, true, 0); }
	@Override public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException {
		return getClassNode(name, runTransformers, 0);
	}
	/**
	 * runTransformers is ignored and the node is always read from the untransformed class file,
	 * whereas Fabric Loader passes the flag on when it fetches the class bytes.
	 */
	@Override public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException {
		byte[] bytes = KnotClassLoader.instance.untransformed(name.replace('/', '.'));
		if (bytes == null) throw new ClassNotFoundException(name);
		ClassNode node = new ClassNode();
		new ClassReader(bytes).accept(node, flags);
		return node;
	}

	@Override public Collection<ITransformer> getTransformers() { return List.of(); }
	@Override public Collection<ITransformer> getDelegatedTransformers() { return List.of(); }
	@Override public void addTransformerExclusion(String name) { }

	/** Tells Mixin which side this is. */
	public static class Agent extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
		@Override public void init() { }
		/**
		 * Always the client here, whereas Fabric Loader names the side the game was actually
		 * launched as, client or server.
		 */
		@Override public String getSideName() { return "CLIENT"; }
		@Override public Collection<IContainerHandle> getMixinContainers() { return List.of(); }
	}

	public static class Bootstrap implements IMixinServiceBootstrap {
		@Override public String getName() { return "Knot"; }
		@Override public String getServiceClassName() { return MixinServiceKnot.class.getName(); }
		@Override public void bootstrap() { }
	}

	public static class Properties implements IGlobalPropertyService {
		private final Map<String, Object> values = new HashMap<>();
		private record Key(String name) implements IPropertyKey { }

		@Override public IPropertyKey resolveKey(String name) { return new Key(name); }
		@SuppressWarnings("unchecked")
		@Override public <T> T getProperty(IPropertyKey key) { return (T) values.get(((Key) key).name()); }
		@Override public void setProperty(IPropertyKey key, Object value) { values.put(((Key) key).name(), value); }
		@SuppressWarnings("unchecked")
		@Override public <T> T getProperty(IPropertyKey key, T fallback) {
			return (T) values.getOrDefault(((Key) key).name(), fallback);
		}
		@Override public String getPropertyString(IPropertyKey key, String fallback) {
			Object value = values.get(((Key) key).name());
			return value != null ? value.toString() : fallback;
		}
	}
}
