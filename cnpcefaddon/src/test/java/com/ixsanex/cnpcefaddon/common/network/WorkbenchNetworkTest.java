/*
 * Sends workbench requests over NetworkHandler.CHANNEL as the screen does and checks what comes
 * back in chunks: the index of combat configs with the pack each comes from, one config's text, or
 * an error text. ask sets the player's permission, collects chunks through
 * WorkbenchNetwork.receiver for one tick, checks each chunk's header and joins the texts; error
 * and index build on it. write and addPack put files in a temporary pack and reload the host.
 */
package com.ixsanex.cnpcefaddon.common.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.ixsanex.cnpcefaddon.common.network.WorkbenchNetwork.Reply;
import com.ixsanex.cnpcefaddon.common.network.WorkbenchNetwork.Request;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/// The workbench's catalog of the server's combat configs: requests sent over the mod's channel as
/// the screen sends them, replies rebuilt from the chunks its receiver gets.
class WorkbenchNetworkTest {
    /**
     * A config from the world's data packs, in the namespace:path form that requests use.
     */
    static final String SECOND = "test:cnpcef_epicfight/second.json";
    /**
     * 16 × 1024 × 1024 = 16777216 bytes, the limit that the refusals below name.
     */
    static final int MIB_16 = 16 * 1024 * 1024;
    final Host host = Host.get();
    @TempDir
    Path pack;

    /// Asks with the player at the permission level and joins the chunks that arrive with the next
    /// tick; each carries the token, the resource, its place and the count.
    Reply ask(int permission, String resource) {
        // The server player's permission level decides access: 2 passes and 1 is refused.
        host.server.player.permissionLevel = permission;
        List<Reply> chunks = new ArrayList<>();
        // The receiver is swapped back to a no-op afterwards, so later replies don't land in this
        // list.
        WorkbenchNetwork.receiver = chunks::add;
        NetworkHandler.CHANNEL.sendToServer(new Request(41, resource));
        // Nothing arrives during sendToServer itself; the reply needs the tick that follows.
        assertTrue(chunks.isEmpty());
        host.tick(1);
        WorkbenchNetwork.receiver = reply -> {};
        // Every chunk must carry token 41, the first chunk's resource, its own index and the total
        // count.
        for (int i = 0; i < chunks.size(); i++) {
            Reply chunk = chunks.get(i);
            assertEquals(List.of(41, chunks.get(0).resource(), i, chunks.size()), List.of(chunk.token(), chunk.resource(), chunk.index(), chunk.count()));
        }
        // The joined text comes back as one reply at index 0, so callers read it as if it had come
        // whole.
        return new Reply(41, chunks.get(0).resource(), 0, chunks.size(), chunks.stream().map(Reply::text).collect(Collectors.joining()));
    }

    String error(int permission, String resource) {
        Reply reply = ask(permission, resource);
        assertEquals("ERROR", reply.resource());
        return reply.text();
    }

    Map<String, String> index() {
        // An empty resource asks for the index, whose text is a JSON array of objects with path
        // and source.
        Reply index = ask(2, "");
        assertEquals("INDEX", index.resource());
        Map<String, String> sources = new HashMap<>();
        for (JsonElement entry : JsonParser.parseString(index.text()).getAsJsonArray())
            sources.put(entry.getAsJsonObject().get("path").getAsString(), entry.getAsJsonObject().get("source").getAsString());
        return sources;
    }

    void write(String file, byte[] data) throws IOException {
        // Files go under data/test in the temporary pack, so their resources are in the test
        // namespace.
        Path path = pack.resolve("data/test").resolve(file);
        Files.createDirectories(path.getParent());
        Files.write(path, data);
    }

    void addPack() {
        host.addPack(pack);
        host.reload();
    }

    @Test
    void operatorGetsTheIndexWithEachConfigsHighestPackAndReadsAConfig() throws IOException {
        // Each listed config, in the test and cnpcefaddon namespaces, is credited to file/world,
        // the highest pack that has it.
        Map<String, String> index = index();
        for (String path : List.of(SECOND, "test:cnpcef_indestructible/broken.json", "test:indestructible_mobpatch/guard.json", "cnpcefaddon:cnpcef_indestructible/default.json"))
            assertEquals("file/world", index.get(path), path);
        // The world packs' folder comes from a system property; the reply arrives in one chunk and
        // matches the file's text exactly.
        Path world = Path.of(System.getProperty("standin.datapacks"));
        Reply config = ask(2, SECOND);
        assertEquals(List.of(SECOND, 1, Files.readString(world.resolve("data/test/cnpcef_epicfight/second.json"))), List.of(config.resource(), config.count(), config.text()));
    }

    /// The split falls inside a surrogate pair, which must arrive whole.
    @Test
    void largeConfigArrivesInChunksWhileOversizedAndNonConfigFilesAreRefused() throws IOException {
        // The text is 10 + 32756 + 2 + 40000 + 2 = 72770 chars, the emoji taking two, and it must
        // come back in 3 chunks equal to the original.
        String large = "{\"name\": \"" + "é".repeat(32756) + "😀" + "x".repeat(40000) + "\"}";
        write("epicfight_mobpatch/large.json", large.getBytes(StandardCharsets.UTF_8));
        // One byte over 16 MiB: listed in the index but refused when read.
        write("epicfight_mobpatch/huge.json", new byte[MIB_16 + 1]);
        // A .txt file and a .json outside the config folders are neither listed nor readable.
        write("epicfight_mobpatch/notes.txt", new byte[0]);
        write("other/x.json", "{}".getBytes());
        addPack();
        Map<String, String> index = index();
        assertEquals("file/" + pack.getFileName(), index.get("test:epicfight_mobpatch/large.json"));
        assertTrue(index.containsKey("test:epicfight_mobpatch/huge.json"));
        assertFalse(index.containsKey("test:epicfight_mobpatch/notes.txt") || index.containsKey("test:other/x.json"));

        Reply reply = ask(2, "test:epicfight_mobpatch/large.json");
        assertEquals(List.of(3, large), List.of(reply.count(), reply.text()));
        assertEquals("配置超过 16 MiB", error(2, "test:epicfight_mobpatch/huge.json"));
        // All of these get the same path error: a non-JSON file, a folder outside the configs, a
        // missing file, a path climbing out with .., and text that is not a resource location.
        for (String bad : List.of("test:epicfight_mobpatch/notes.txt", "test:other/x.json", "test:cnpcef_epicfight/missing.json",
                "test:cnpcef_epicfight/../other/x.json", "Not a location"))
            assertEquals("无效战斗配置资源路径", error(2, bad), bad);
    }

    /// Refused before either kind of request is looked at.
    @Test
    void playerBelowOperatorIsRefused() {
        for (String resource : List.of("", SECOND))
            assertEquals("读取服务器数据包需要管理员权限", error(1, resource));
    }

    /// Long paths make the index large with few files.
    @Test
    void oversizedIndexIsRefused() throws IOException {
        // The folders alone take 24 + 18 × 201 = 3642 chars per path, so 5000 empty files carry
        // about 18 million chars of paths, above 16777216.
        String dir = "indestructible_mobpatch/" + ("d".repeat(200) + "/").repeat(18);
        for (int i = 0; i < 5000; i++) write(dir + i + ".json", new byte[0]);
        addPack();
        assertEquals("资源目录超过 16 MiB", error(2, ""));
    }
}
