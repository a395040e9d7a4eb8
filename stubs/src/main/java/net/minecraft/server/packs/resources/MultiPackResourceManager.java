package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceLocation;

/// Stand-in for Minecraft's MultiPackResourceManager over data packs: each pack is a folder (or a
/// jar's root) holding `data/<namespace>/…`, listed lowest first.
public class MultiPackResourceManager implements ResourceManager {
    public record Pack(String id, Path root) {
    }

    private final List<Pack> packs;

    /**
     * Unlike the game's manager, which wraps the pack resources of one pack type and applies the
     * filters in each pack's pack.mcmeta, this stub reads the pack folders straight from disk and
     * applies no filters.
     */
    public MultiPackResourceManager(List<Pack> packs) {
        this.packs = List.copyOf(packs);
    }

    @Override
    public List<Resource> m_213829_(ResourceLocation location) {
        List<Resource> stack = new ArrayList<>();
        for (Pack pack : packs) {
            Path file = pack.root().resolve("data").resolve(location.m_135827_()).resolve(location.m_135815_());
            if (Files.isRegularFile(file)) stack.add(new Resource(pack.id(), file));
        }
        return stack;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> m_214160_(String directory, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> found = new TreeMap<>();
        for (Pack pack : packs) {
            Path data = pack.root().resolve("data");
            if (!Files.isDirectory(data)) continue;
            try (Stream<Path> namespaces = Files.list(data)) {
                for (Path namespace : namespaces.toList()) {
                    Path base = namespace.resolve(directory);
                    if (!Files.isDirectory(base)) continue;
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String path = directory + "/" + base.relativize(file).toString().replace('\\', '/');
                            ResourceLocation location = ResourceLocation.m_135820_(namespace.getFileName().toString().replace("/", "") + ":" + path);
                            if (location != null && filter.test(location))
                                found.computeIfAbsent(location, key -> new ArrayList<>()).add(new Resource(pack.id(), file));
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return found;
    }
}
