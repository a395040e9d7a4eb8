package net.minecraft.server.packs.resources;

import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.Reader;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/// Stand-in for Minecraft's SimpleJsonResourceReloadListener (its directory scan only).
public abstract class SimpleJsonResourceReloadListener {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);

    /// `scanDirectory`: every `<directory>/<path>.json` of the highest pack as `<namespace>:<path>`;
    /// a file that does not parse is logged and left out.
    public static void m_278771_(ResourceManager manager, String directory, Gson gson, Map<ResourceLocation, JsonElement> output) {
        for (Map.Entry<ResourceLocation, List<Resource>> entry : manager.m_214160_(directory, location -> location.m_135815_().endsWith(".json")).entrySet()) {
            ResourceLocation file = entry.getKey();
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(directory.length() + 1, path.length() - ".json".length()));
            List<Resource> stack = entry.getValue();
            try (Reader reader = stack.get(stack.size() - 1).m_215508_()) {
                JsonElement json = GsonHelper.m_13776_(gson, reader, JsonElement.class);
                if (output.put(id, json) != null) throw new IllegalStateException("Duplicate data file ignored with ID " + id);
            } catch (IllegalArgumentException | java.io.IOException | com.google.gson.JsonParseException e) {
                LOGGER.error("Couldn't parse data file {} from {}", id, file, e);
            }
        }
    }
}
