// Stand-in for Fabric Loader's launcher: boots the real Mixin with this package's service, adds the mixin
// config of every fabric.mod.json on the class path, loads game and mod classes through a class loader that
// runs Mixin's transformer over them, calls the main then the client entrypoints, and runs the game's main
// class, named by the first argument, with the remaining arguments.
package net.fabricmc.loader.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class Launcher {
    /** Classes the parent loads: the JDK, the loader itself and the libraries it shares with the game. */
    private static final List<String> PARENT_FIRST = List.of("java.", "javax.", "jdk.", "sun.", "com.sun.",
            "org.spongepowered.", "org.objectweb.asm.", "net.fabricmc.loader.", "net.fabricmc.api.",
            "com.google.gson.", "org.slf4j.", "org.junit.", "org.opentest4j.", "org.apiguardian.");

    private static final ClassLoader CLASS_LOADER = new GameClassLoader(Launcher.class.getClassLoader());
    private static boolean started;

    private Launcher() {
    }

    public static void main(String[] args) throws Throwable {
        ClassLoader loader = start();
        Thread.currentThread().setContextClassLoader(loader);
        Class.forName(args[0], true, loader).getMethod("main", String[].class)
                .invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    /** Boots Mixin and starts the mods, once; later calls hand back the same game class loader. */
    public static synchronized ClassLoader start() throws Exception {
        if (started) {
            return CLASS_LOADER;
        }
        started = true;
        System.setProperty("mixin.service", StubMixinService.class.getName());
        MixinBootstrap.init();
        List<JsonObject> mods = new ArrayList<>();
        Gson gson = new Gson();
        for (URL url : Collections.list(Launcher.class.getClassLoader().getResources("fabric.mod.json"))) {
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = gson.fromJson(reader, JsonObject.class);
                mods.add(mod);
                for (String config : strings(mod, "mixins")) {
                    Mixins.addConfiguration(config);
                }
            }
        }
        StubMixinService.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);

        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        Thread.currentThread().setContextClassLoader(CLASS_LOADER);
        try {
            for (JsonObject mod : mods) {
                for (String entrypoint : entrypoints(mod, "main")) {
                    ((ModInitializer) newInstance(entrypoint)).onInitialize();
                }
            }
            for (JsonObject mod : mods) {
                for (String entrypoint : entrypoints(mod, "client")) {
                    ((ClientModInitializer) newInstance(entrypoint)).onInitializeClient();
                }
            }
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
        return CLASS_LOADER;
    }

    static ClassLoader classLoader() {
        return CLASS_LOADER;
    }

    /** The class file of a class on the class path, untransformed, or null. */
    static byte[] classBytes(String name) throws IOException {
        try (InputStream in = Launcher.class.getClassLoader().getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in != null ? in.readAllBytes() : null;
        }
    }

    private static Object newInstance(String className) throws Exception {
        return Class.forName(className, true, CLASS_LOADER).getDeclaredConstructor().newInstance();
    }

    private static List<String> entrypoints(JsonObject mod, String kind) {
        JsonObject all = mod.getAsJsonObject("entrypoints");
        return all != null ? strings(all, kind) : List.of();
    }

    private static List<String> strings(JsonObject object, String member) {
        List<String> values = new ArrayList<>();
        if (object.has(member)) {
            for (JsonElement element : object.getAsJsonArray(member)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

    /** Loads every class outside PARENT_FIRST itself, from the class path, after Mixin has transformed it. */
    private static final class GameClassLoader extends ClassLoader {
        static {
            registerAsParallelCapable();
        }

        GameClassLoader(ClassLoader parent) {
            super(parent);
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (PARENT_FIRST.stream().anyMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try {
                        bytes = StubMixinService.transformer.transformClassBytes(name, name, classBytes(name));
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    if (bytes == null) {
                        return super.loadClass(name, resolve);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
