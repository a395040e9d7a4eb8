package com.ixsanex.cnpcefaddon.common.network;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixsanex.cnpcefaddon.workbench.CombatFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.network.NetworkEvent;

/**
 * The workbench's view of the server's combat configs: the client asks for the index or for one
 * config; the server answers operators from its loaded data packs, in chunks that each fit the
 * channel's string limit.
 */
public final class WorkbenchNetwork {
    private static final int LIMIT = 16 * 1024 * 1024;
    private static final int CHUNK = 32767;
    /**
     * Gets each reply chunk on the client thread; the open workbench screen sets it.
     */
    public static Consumer<Reply> receiver = reply -> {};

    private WorkbenchNetwork() {
    }

    /**
     * `resource` is "" for the index, else the name of one config, e.g. "ns:dir/sub/x.json".
     */
    public record Request(int token, String resource) {
        void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(token).m_130070_(resource);
        }

        static Request decode(FriendlyByteBuf buffer) {
            return new Request(buffer.m_130242_(), buffer.m_130277_());
        }
    }

    /**
     * Chunk `index` of `count` of the answer to the request with `token`; `resource` is "ERROR"
     * (the text is the error), "INDEX" or the config's name.
     */
    public record Reply(int token, String resource, int index, int count, String text) {
        void encode(FriendlyByteBuf buffer) {
            buffer.m_130130_(token).m_130070_(resource).m_130130_(index).m_130130_(count).m_130070_(text);
        }

        static Reply decode(FriendlyByteBuf buffer) {
            return new Reply(buffer.m_130242_(), buffer.m_130277_(), buffer.m_130242_(), buffer.m_130242_(), buffer.m_130277_());
        }
    }

    static void onServer(Request request, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> answer(request, context.get()));
        context.get().setPacketHandled(true);
    }

    static void onClient(Reply reply, Supplier<NetworkEvent.Context> context) {
        context.get().enqueueWork(() -> receiver.accept(reply));
        context.get().setPacketHandled(true);
    }

    /**
     * Only operators (level 2) may read. The index lists every config with the pack it comes from
     * (the highest that holds it); a config must be one of them. Either is refused over 16 MiB.
     */
    private static void answer(Request request, NetworkEvent.Context context) {
        ServerPlayer player = context.getSender();
        if (!player.m_20310_(2)) {
            reply(context, request.token(), "ERROR", "读取服务器数据包需要管理员权限");
            return;
        }
        Map<ResourceLocation, List<Resource>> configs = configs(player.f_8924_.m_177941_());
        if (request.resource().isEmpty()) {
            JsonArray index = new JsonArray();
            configs.forEach((path, stack) -> {
                JsonObject entry = new JsonObject();
                entry.addProperty("path", path.toString());
                entry.addProperty("source", stack.get(stack.size() - 1).m_215506_());
                index.add(entry);
            });
            String text = index.toString();
            if (text.getBytes(StandardCharsets.UTF_8).length > LIMIT) reply(context, request.token(), "ERROR", "资源目录超过 16 MiB");
            else reply(context, request.token(), "INDEX", text);
            return;
        }
        ResourceLocation id = ResourceLocation.m_135820_(request.resource());
        List<Resource> stack = configs.get(id);
        if (stack == null) {
            reply(context, request.token(), "ERROR", "无效战斗配置资源路径");
            return;
        }
        try (InputStream in = stack.get(stack.size() - 1).m_215507_()) {
            byte[] data = in.readNBytes(LIMIT + 1);
            if (data.length > LIMIT) reply(context, request.token(), "ERROR", "配置超过 16 MiB");
            else reply(context, request.token(), id.toString(), new String(data, StandardCharsets.UTF_8));
        } catch (IOException e) {
            reply(context, request.token(), "ERROR", e.toString());
        }
    }

    /**
     * Every `.json` under each format's NPC and native directories.
     */
    private static Map<ResourceLocation, List<Resource>> configs(ResourceManager manager) {
        Map<ResourceLocation, List<Resource>> configs = new LinkedHashMap<>();
        for (CombatFormat format : CombatFormat.values())
            for (String directory : List.of(format.npcDirectory, format.nativeDirectory))
                configs.putAll(manager.m_214160_(directory, path -> path.m_135815_().endsWith(".json")));
        return configs;
    }

    /**
     * Sends the text in chunks of at most CHUNK characters, never splitting a surrogate pair;
     * an empty text is one empty chunk.
     */
    private static void reply(NetworkEvent.Context context, int token, String resource, String text) {
        List<String> chunks = new ArrayList<>();
        for (int start = 0, end; start < text.length() || chunks.isEmpty(); start = end) {
            end = Math.min(text.length(), start + CHUNK);
            if (end < text.length() && Character.isHighSurrogate(text.charAt(end - 1))) end--;
            chunks.add(text.substring(start, end));
        }
        for (int i = 0; i < chunks.size(); i++)
            NetworkHandler.CHANNEL.reply(new Reply(token, resource, i, chunks.size(), chunks.get(i)), context);
    }
}
