package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/// Stand-in for Minecraft's Resource: one file of one pack.
public class Resource {
    private final String packId;
    /**
     * Has no metadata, unlike Minecraft's Resource, which also reads the file's .mcmeta.
     */
    private final Path file;

    public Resource(String packId, Path file) {
        this.packId = packId;
        this.file = file;
    }

    /// `sourcePackId`
    public String m_215506_() {
        return packId;
    }

    /// `open`
    public InputStream m_215507_() throws IOException {
        return Files.newInputStream(file);
    }

    /// `openAsReader`
    public BufferedReader m_215508_() throws IOException {
        return Files.newBufferedReader(file, StandardCharsets.UTF_8);
    }
}
