// Stand-in for Fabric Loader's Knot class loader: runs the game's and the mods' classes through Mixin.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;

/** Installed as the JVM's system class loader with -Djava.system.class.loader. */
public class KnotClassLoader extends ClassLoader {
	/**
	 * Only classes under these prefixes go through Mixin here, whereas Fabric Loader's Knot
	 * transforms the classes it loads from the game and mods without a fixed prefix list.
	 */
	private static final String[] TRANSFORMED = {"net.minecraft.", "net.fabricmc.fabric.", "net.spell_engine.",
			"com.terraformersmc.", "com.garnovel."};

	static KnotClassLoader instance;
	static IMixinTransformer transformer;
	private static boolean bootstrapped;

	public KnotClassLoader(ClassLoader parent) {
		super(parent);
		instance = this;
	}

	static boolean transformed(String name) {
		for (String prefix : TRANSFORMED) if (name.startsWith(prefix)) return true;
		return false;
	}

	@Override
	protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
		if (!transformed(name)) return super.loadClass(name, resolve);
		synchronized (getClassLoadingLock(name)) {
			Class<?> loaded = findLoadedClass(name);
			if (loaded == null) {
				byte[] bytes = untransformed(name);
				if (bytes == null) return findClass(name);
				bytes = transformer().transformClassBytes(name, name, bytes);
				loaded = defineClass(name, bytes, 0, bytes.length);
			}
			if (resolve) resolveClass(loaded);
			return loaded;
		}
	}

	@Override
	protected Class<?> findClass(String name) throws ClassNotFoundException {
		byte[] generated = transformed(name) ? transformer().transformClassBytes(name, name, null) : null;
		if (generated == null) throw new ClassNotFoundException(name);
		return defineClass(name, generated, 0, generated.length);
	}

	/** The class file as it stands on the class path. */
	byte[] untransformed(String name) {
		try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in == null ? null : in.readAllBytes();
		} catch (IOException e) {
			return null;
		}
	}

	private static synchronized IMixinTransformer transformer() {
		if (!bootstrapped) {
			bootstrapped = true;
			MixinBootstrap.init();
			FabricLoader.getInstance().mixinConfigs().forEach(Mixins::addConfiguration);
			MixinExtrasBootstrap.init();
			try {
				Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
				gotoPhase.setAccessible(true);
				gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
				gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException("could not start Mixin", e);
			}
		}
		return transformer;
	}
}
