// Stand-in for Minecraft 1.20.1's resource packs: <root>/<namespace>/<path> on the classpath.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

public class ClasspathResources implements ResourceManager {
    private final String root;

    /** root is "assets" for the client and "data" for the server. */
    public ClasspathResources(String root) { this.root = root; }

    @Override public Optional<Resource> m_213713_(ResourceLocation id) {
        URL url = getClass().getClassLoader().getResource(root + "/" + id.getNamespace() + "/" + id.m_135815_());
        return Optional.ofNullable(url).map(Resource::new);
    }

    @Override public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> found = new TreeMap<>();
        try {
            for (URL url : Collections.list(getClass().getClassLoader().getResources(root))) {
                for (Path namespace : list(path(url))) {
                    Path dir = namespace.resolve(folder);
                    if (!Files.isDirectory(dir)) continue;
                    try (Stream<Path> files = Files.walk(dir)) {
                        for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                            ResourceLocation id = new ResourceLocation(namespace.getFileName().toString().replace("/", ""),
                                    namespace.relativize(file).toString().replace('\\', '/'));
                            // Where several classpath roots hold the same id, the one listed last
                            // wins; vanilla keeps the file from the highest pack.
                            if (filter.test(id)) found.put(id, new Resource(file.toUri().toURL()));
                        }
                    }
                }
            }
        } catch (IOException | URISyntaxException e) {
            throw new UncheckedIOException(new IOException(e));
        }
        return found;
    }

    private static Iterable<Path> list(Path dir) throws IOException {
        try (Stream<Path> entries = Files.list(dir)) {
            return entries.filter(Files::isDirectory).toList();
        }
    }

    private static Path path(URL url) throws IOException, URISyntaxException {
        if (!url.getProtocol().equals("jar")) return Path.of(url.toURI());
        FileSystem jar;
        try {
            jar = FileSystems.getFileSystem(url.toURI());
        } catch (FileSystemNotFoundException e) {
            jar = FileSystems.newFileSystem(url.toURI(), Map.of());
        }
        return jar.provider().getPath(url.toURI());
    }
}
