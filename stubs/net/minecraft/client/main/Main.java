// Stand-in for Minecraft's client main class (the game's launcher with Fabric Loader); not the game.
// It starts the game in a class loader of its own, so that `restart` starts mods and game afresh
// on the same folder as a real restart does, and reads console lines (see README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public final class Main {
    private static final ByteArrayOutputStream CAPTURED = new ByteArrayOutputStream();
    private static PrintStream console;
    private static boolean echo = true;

    private final Path dir;
    private final List<String> mods;
    private final boolean dedicated;
    private URLClassLoader loader;
    private Consumer<String> host;

    public static void main(String[] args) throws Exception {
        Path dir = Path.of("run");
        List<String> mods = new ArrayList<>();
        boolean dedicated = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                // --dir gives the game folder here, while the game's own client names this option
                // --gameDir.
                case "--dir" -> dir = Path.of(args[++i]);
                case "--mods" -> mods.addAll(Arrays.asList(args[++i].split(",")));
                case "--dedicated" -> dedicated = true;
                // Any other option throws here, while the game's client ignores options it does
                // not know.
                default -> throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        Main game = new Main(dir, mods, dedicated, true);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop"); ) {
            if (!line.isBlank()) game.run(line.trim());
        }
        game.run("stop");
    }

    /** Starts the game; with echo off, what it prints is only returned by run(). */
    public Main(Path dir, List<String> mods, boolean dedicated, boolean echoOutput) {
        this.dir = dir;
        this.mods = List.copyOf(mods);
        this.dedicated = dedicated;
        synchronized (CAPTURED) {
            if (console == null) {
                console = System.out;
                System.setOut(new PrintStream(new OutputStream() {
                    public void write(int b) {
                        CAPTURED.write(b);
                        if (echo) console.write(b);
                    }

                    public void write(byte[] b, int off, int len) {
                        CAPTURED.write(b, off, len);
                        if (echo) console.write(b, off, len);
                    }
                }, true, StandardCharsets.UTF_8));
            }
            echo = echoOutput;
        }
        System.setProperty("org.apache.logging.log4j.level", "INFO");
        run(null);
    }

    /** Runs one console line and returns what the game printed meanwhile. */
    public String run(String line) {
        synchronized (CAPTURED) {
            CAPTURED.reset();
            if (line == null) start();
            else if (line.equals("restart")) {
                call("stop");
                close();
                start();
            } else call(line);
            System.out.flush();
            return CAPTURED.toString(StandardCharsets.UTF_8);
        }
    }

    private void call(String line) {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        thread.setContextClassLoader(loader);
        try {
            host.accept(line);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    private void close() {
        try {
            loader.close();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private void start() {
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        loader = new URLClassLoader(classPath(), ClassLoader.getPlatformClassLoader());
        thread.setContextClassLoader(loader);
        try {
            host = (Consumer<String>) loader.loadClass("net.minecraft.client.main.Host")
                    .getConstructor(Path.class, List.class, boolean.class).newInstance(dir, mods, dedicated);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("The game could not start", e.getCause() != null ? e.getCause() : e);
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    private static URL[] classPath() {
        if (Main.class.getClassLoader() instanceof URLClassLoader urls) return urls.getURLs();
        return Arrays.stream(System.getProperty("java.class.path").split(File.pathSeparator)).map(p -> {
            try {
                return Path.of(p).toUri().toURL();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }).toArray(URL[]::new);
    }
}
