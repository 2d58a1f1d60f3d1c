// Stand-in for Minecraft's ResourceManager (intermediary class_3300): finds the JSON data files of every
// loaded mod on the class path (data/<namespace>/<type>/**.json); not the game.
package net.minecraft;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;

public final class class_3300 {
    private class_3300() {}

    /** Every data/<ns>/<type>/<path>.json as id ns:path. */
    public static Map<class_2960, JsonObject> findJson(String type) {
        Map<class_2960, JsonObject> found = new TreeMap<>();
        for (ModContainer mod : FabricLoader.getInstance().getAllMods()) {
            // Only the folder named after a mod's id is searched, unlike the game, which reads
            // every namespace folder under data/ in every pack.
            String ns = mod.getMetadata().getId();
            String base = "data/" + ns + "/" + type;
            try {
                Enumeration<URL> urls = class_3300.class.getClassLoader().getResources(base);
                while (urls.hasMoreElements()) {
                    URI uri = urls.nextElement().toURI();
                    FileSystem fs = uri.getScheme().equals("jar") ? FileSystems.newFileSystem(uri, Map.of()) : null;
                    Path root = Path.of(uri);
                    try (Stream<Path> files = Files.walk(root)) {
                        for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".json"))::iterator) {
                            String rel = root.relativize(file).toString().replace('\\', '/');
                            found.put(class_2960.method_60655(ns, rel.substring(0, rel.length() - 5)),
                                    JsonParser.parseString(Files.readString(file)).getAsJsonObject());
                        }
                    } finally {
                        if (fs != null) fs.close();
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (Exception e) {
                throw new IllegalStateException("Could not read " + base, e);
            }
        }
        return Collections.unmodifiableMap(found);
    }
}
