package com.prilatec.example;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import adserver.AdServer;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

/**
 * What the examples' host (Robolectric standing in for the device and the engines) shares: the
 * ad server stand-in on stubs/server/data, and running the main looper while the SDK works.
 */
class Host {

    static AdServer startServer() throws IOException {
        AdServer server = AdServer.start(0, new File(System.getProperty("adserver.data")));
        System.out.println("Host: ad server stand-in at " + server.getUrl());
        return server;
    }

    /** What an engine's JNI call does: the bridge's method by name, private or not. */
    static void call(String engine, Object bridge, String name, Object... args) throws Exception {
        for (Method method : bridge.getClass().getDeclaredMethods()) {
            if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                System.out.println(engine + ": " + bridge.getClass().getSimpleName() + "." + name);
                method.setAccessible(true);
                method.invoke(bridge, args);
                return;
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Runs the main looper, and the step, until the condition holds or ten seconds pass. */
    static void runUntil(BooleanSupplier condition, Runnable step) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            step.run();
            Thread.sleep(5);
        }
        if (!condition.getAsBoolean()) {
            System.out.println("Host: gave up waiting");
        }
    }
}
