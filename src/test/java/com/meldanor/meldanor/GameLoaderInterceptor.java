package com.meldanor.meldanor;

import java.nio.file.Files;

import net.fabricmc.loader.stub.Launcher;
import org.junit.platform.launcher.LauncherInterceptor;

/**
 * Has the stand-in launcher start the mod, with its mixins applied, and loads the tests through the
 * launcher's class loader, as the game's own classes are loaded.
 */
public final class GameLoaderInterceptor implements LauncherInterceptor {
    private final ClassLoader gameLoader;

    public GameLoaderInterceptor() throws Exception {
        // A temporary game directory keeps the config the mod writes out of the checkout.
        System.setProperty("gameDir", Files.createTempDirectory("game").toString());
        gameLoader = Launcher.start();
    }

    @Override
    public <T> T intercept(Invocation<T> invocation) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(gameLoader);
        try {
            return invocation.proceed();
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    @Override
    public void close() {
    }
}
