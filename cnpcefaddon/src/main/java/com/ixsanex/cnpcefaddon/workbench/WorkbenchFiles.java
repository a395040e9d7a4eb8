package com.ixsanex.cnpcefaddon.workbench;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.OpenOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Reads configs and saved projects from files, folders and zips, and writes projects, native
 * configs and data-pack zips. A config at `data/<ns>/<dir>/<path>.json` has the id `<ns>:<path>`
 * and the format whose directory `dir` is; other files take the fallback format and an id in
 * this mod's namespace made from their name. Files over 16 MiB are refused.
 */
public final class WorkbenchFiles {
    private static final long LIMIT = 16L << 20;
    private static final Pattern SEGMENT = Pattern.compile("[a-z0-9_.-]+");

    /**
     * One config or saved project found by `read` or `parse`; `error` is empty when it can be opened.
     */
    public record Entry(String id, CombatFormat format, String source, String error, String directory, JsonObject json) {
        /**
         * A new project of this entry each time; throws IllegalArgumentException with `error` when there is one.
         */
        public WorkbenchProject open() {
            if (!error.isEmpty()) throw new IllegalArgumentException(error);
            if (blueprint(json)) return WorkbenchProject.fromJson(json);
            JsonObject document = json.deepCopy();
            return new WorkbenchProject(id, directory, source, format, document, NativeAdapter.of(format).read(document), new JsonObject());
        }
    }

    private WorkbenchFiles() {
    }

    /**
     * The entries of a file, a folder or a zip. In a folder or zip every `.json` file counts,
     * except those in a data-pack layout under a directory of no format. A file that cannot be
     * read becomes an entry holding its error; a path that cannot be read at all throws.
     */
    public static List<Entry> read(Path path, CombatFormat fallback) throws IOException {
        if (Files.isDirectory(path)) return readTree(path, "", fallback);
        if (path.getFileName() != null && path.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".zip")) {
            try (FileSystem zip = FileSystems.newFileSystem(path)) {
                return readTree(zip.getPath("/"), path + "!", fallback);
            }
        }
        if (!Files.isRegularFile(path)) throw new IOException(WorkbenchI18n.tr("file.missing", path));
        return List.of(readFile(path, path.toString(), fallback));
    }

    private static List<Entry> readTree(Path root, String prefix, CombatFormat fallback) throws IOException {
        List<Entry> entries = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(Files::isRegularFile).sorted().toList()) {
                String name = file.toString().replace('\\', '/');
                int data = dataIndex(name.split("/"));
                if (name.toLowerCase(Locale.ROOT).endsWith(".json") && (data < 0 || CombatFormat.forDirectory(name.split("/")[data + 2]).isPresent()))
                    entries.add(readFile(file, prefix + file, fallback));
            }
        }
        return entries;
    }

    private static Entry readFile(Path file, String source, CombatFormat fallback) {
        try {
            if (Files.size(file) > LIMIT) return entry(file.toString(), source, null, WorkbenchI18n.tr("file.json_size"), fallback);
            return parse(file.toString(), source, Files.readString(file, StandardCharsets.UTF_8), fallback);
        } catch (IOException e) {
            return entry(file.toString(), source, null, e.toString(), fallback);
        }
    }

    /**
     * The entry of one config's text; `packPath` is where it lies, e.g. `data/ns/cnpcef_epicfight/a/b.json`.
     */
    public static Entry parse(String packPath, String source, String text, CombatFormat fallback) {
        return entry(packPath, source, text, "", fallback);
    }

    private static Entry entry(String packPath, String source, String text, String error, CombatFormat fallback) {
        String[] parts = packPath.replace('\\', '/').split("/");
        int data = dataIndex(parts);
        String id, directory;
        CombatFormat format;
        if (data >= 0) {
            directory = parts[data + 2];
            format = CombatFormat.forDirectory(directory).orElse(fallback);
            id = parts[data + 1] + ":" + stripJson(String.join("/", Arrays.copyOfRange(parts, data + 3, parts.length)));
        } else {
            directory = fallback.npcDirectory;
            format = fallback;
            id = "cnpcefaddon:" + stripJson(parts[parts.length - 1]).toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9_.-]", "_");
        }
        JsonObject json = null;
        if (error.isEmpty()) {
            try {
                if (text.length() > LIMIT || text.getBytes(StandardCharsets.UTF_8).length > LIMIT) throw new IllegalArgumentException(WorkbenchI18n.tr("file.json_size"));
                JsonElement element = JsonParser.parseString(text);
                if (!element.isJsonObject()) throw new IllegalArgumentException(WorkbenchI18n.tr("file.not_object"));
                json = element.getAsJsonObject();
                if (blueprint(json)) {
                    WorkbenchProject project = WorkbenchProject.fromJson(json);
                    id = project.id;
                    format = project.format;
                    directory = project.directory;
                }
            } catch (JsonParseException e) {
                error = WorkbenchI18n.tr("file.bad_json", e.getMessage());
            } catch (RuntimeException e) {
                error = String.valueOf(e.getMessage());
            }
        }
        return new Entry(id, format, source, error, directory, error.isEmpty() ? json : null);
    }

    /**
     * A saved project holds its document and graph; a native config has neither key.
     */
    private static boolean blueprint(JsonObject json) {
        return json.has("document") && json.has("graph");
    }

    /**
     * The index of the last "data" segment that has a namespace, a directory and a file after it, or -1.
     */
    private static int dataIndex(String[] parts) {
        for (int i = parts.length - 4; i >= 0; i--) if (parts[i].equals("data")) return i;
        return -1;
    }

    private static String stripJson(String name) {
        return name.toLowerCase(Locale.ROOT).endsWith(".json") ? name.substring(0, name.length() - 5) : name;
    }

    /**
     * Writes `json`; an existing file is replaced only when `overwrite` is true.
     */
    public static void save(Path path, JsonObject json, boolean overwrite) throws IOException {
        write(path, WorkbenchProject.GSON.toJson(json).getBytes(StandardCharsets.UTF_8), overwrite);
    }

    /**
     * Writes a data-pack zip holding `pack.mcmeta` and each project's native config at its
     * `nativePath`. Nothing is written when a project cannot be converted or two share a path.
     */
    public static void exportPack(Path zip, List<WorkbenchProject> projects, boolean overwrite) throws IOException {
        Map<String, JsonObject> configs = new LinkedHashMap<>();
        for (WorkbenchProject project : projects)
            if (configs.put(nativePath(project), project.nativeJson()) != null) throw new IOException(WorkbenchI18n.tr("file.duplicate", nativePath(project)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry("pack.mcmeta"));
            out.write("{\"pack\":{\"pack_format\":15,\"description\":\"CNPC Epic Fight combat configs\"}}\n".getBytes(StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonObject> config : configs.entrySet()) {
                out.putNextEntry(new ZipEntry(config.getKey()));
                out.write(WorkbenchProject.GSON.toJson(config.getValue()).getBytes(StandardCharsets.UTF_8));
            }
        }
        write(zip, bytes.toByteArray(), overwrite);
    }

    private static void write(Path path, byte[] bytes, boolean overwrite) throws IOException {
        if (!overwrite && Files.exists(path)) throw new IOException(WorkbenchI18n.tr("file.exists", path));
        Path parent = path.toAbsolutePath().getParent();
        if (parent != null) Files.createDirectories(parent);
        OpenOption[] options = overwrite
                ? new OpenOption[]{StandardOpenOption.CREATE, StandardOpenOption.TRUNCATE_EXISTING, StandardOpenOption.WRITE}
                : new OpenOption[]{StandardOpenOption.CREATE_NEW, StandardOpenOption.WRITE};
        Files.write(path, bytes, options);
    }

    /**
     * `data/<namespace>/<directory>/<path>.json`; throws IllegalArgumentException for an id or directory that cannot make it.
     */
    public static String nativePath(WorkbenchProject project) {
        int colon = project.id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : project.id.substring(0, colon), path = project.id.substring(colon + 1);
        if (!SEGMENT.matcher(namespace).matches() || !Arrays.stream(path.split("/", -1)).allMatch(WorkbenchFiles::segment))
            throw new IllegalArgumentException(WorkbenchI18n.tr("file.bad_id", project.id));
        if (!segment(project.directory)) throw new IllegalArgumentException(WorkbenchI18n.tr("file.bad_directory", project.directory));
        return "data/" + namespace + "/" + project.directory + "/" + path + ".json";
    }

    private static boolean segment(String name) {
        return SEGMENT.matcher(name).matches() && !name.equals(".") && !name.equals("..");
    }
}
