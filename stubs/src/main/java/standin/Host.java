/// Part of the stand-in launcher: loads the mods on the class path as Forge does and runs one
/// single-player game, an integrated server with its overworld and a client whose level holds a
/// copy of each server entity, kept up to date as the game's connection would.
package standin;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.TagParser;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.packs.resources.MultiPackResourceManager;
import net.minecraft.server.packs.resources.PreparableReloadListener;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import noppes.npcs.CustomEntities;
import noppes.npcs.entity.EntityCustomNpc;
import noppes.npcs.entity.EntityNPCInterface;

import yesman.epicfight.api.client.forgeevent.PatchedRenderersEvent;
import yesman.epicfight.api.forgeevent.EntityPatchRegistryEvent;
import yesman.epicfight.events.EntityEvents;
import yesman.epicfight.gameasset.Animations;
import yesman.epicfight.world.capabilities.provider.EntityPatchProvider;

public final class Host implements MinecraftServer.Connection {
    /// The host's own mods; `standin.mods` (comma-separated) names optional ones to mark loaded.
    private static final Set<String> HOST_MODS = Set.of("minecraft", "forge", "epicfight", "customnpcs", "indestructible");
    private static final ProfilerFiller PROFILER = new ProfilerFiller() { };
    private static Host instance;
    public final MinecraftServer server;
    public final ClientLevel clientLevel;
    private final List<MultiPackResourceManager.Pack> packs = new ArrayList<>();
    private final List<PreparableReloadListener> serverListeners;
    private final IEventBus modBus = IEventBus.create();
    private final PatchedRenderersEvent.Add patchedRenderers = new PatchedRenderersEvent.Add();
    /// The health each server entity had when its client copy last heard of it.
    private final Map<Integer, Float> sentHealth = new HashMap<>();

    /// The running game, started on first use; `standin.datapacks` names the world's data-pack folder.
    public static synchronized Host get() {
        if (instance == null) {
            String packs = System.getProperty("standin.datapacks", "");
            String mods = System.getProperty("standin.mods", "");
            instance = new Host(packs.isEmpty() ? null : Path.of(packs), mods.isEmpty() ? Set.of() : Set.of(mods.split(",")));
        }
        return instance;
    }

    private Host(Path worldPacks, Set<String> optionalMods) {
        Set<String> ids = new LinkedHashSet<>(HOST_MODS);
        ids.addAll(optionalMods);
        Map<String, Path> modRoots = modRoots();
        ids.addAll(modRoots.keySet());
        ModList.set(new ModList(ids));
        Animations.EMPTY_ANIMATION.get();
        MinecraftForge.EVENT_BUS.register(EntityEvents.class);
        FMLJavaModLoadingContext.setModEventBus(modBus);
        modRoots.forEach((id, root) -> {
            construct(root);
            packs.add(new MultiPackResourceManager.Pack("mod:" + id, root));
        });
        if (worldPacks != null) packs.addAll(worldPacks(worldPacks));
        Minecraft minecraft = new Minecraft(new File(System.getProperty("standin.gamedir", "run")));
        clientLevel = new ClientLevel();
        minecraft.f_91074_ = new LocalPlayer(clientLevel);
        modBus.post(new EntityPatchRegistryEvent(EntityPatchProvider.CAPABILITIES));
        modBus.post(new FMLCommonSetupEvent());
        modBus.post(patchedRenderers);
        modBus.post(new FMLClientSetupEvent());
        reloadClientResources();
        server = new MinecraftServer();
        server.connection = this;
        minecraft.singleplayerServer = server;
        AddReloadListenerEvent serverReload = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(serverReload);
        serverListeners = serverReload.getListeners();
        load();
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(server.player));
    }

    /// Each mod on the class path by its mods.toml (the ids of its `[[mods]]`, not of its
    /// dependencies): its id and its root (a folder or a jar's root).
    private static Map<String, Path> modRoots() {
        Map<String, Path> roots = new java.util.LinkedHashMap<>();
        try {
            for (URL toml : Collections.list(Host.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                URI uri = toml.toURI();
                Path path;
                try {
                    path = Path.of(uri);
                } catch (FileSystemNotFoundException notOpen) {
                    path = FileSystems.newFileSystem(uri, Map.of()).provider().getPath(uri);
                }
                Path root = path.getParent().getParent();
                boolean mods = false;
                for (String line : Files.readAllLines(path, StandardCharsets.UTF_8)) {
                    if (line.strip().startsWith("[")) mods = line.strip().equals("[[mods]]");
                    else if (mods && line.strip().startsWith("modId"))
                        roots.put(line.substring(line.indexOf('"') + 1, line.lastIndexOf('"')), root);
                }
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("Cannot read the mods on the class path", e);
        }
        return roots;
    }

    /// Constructs the @Mod classes found under a mod's root.
    private static void construct(Path root) {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                if (!new String(Files.readAllBytes(file), StandardCharsets.ISO_8859_1).contains("Lnet/minecraftforge/fml/common/Mod;")) continue;
                String name = root.relativize(file).toString().replace('\\', '/').replace('/', '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                if (type.isAnnotationPresent(Mod.class)) type.getConstructor().newInstance();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct a mod under " + root, e);
        }
    }

    /// The folder itself when it holds `data/`, else each of its sub-folders that does.
    private static List<MultiPackResourceManager.Pack> worldPacks(Path folder) {
        if (Files.isDirectory(folder.resolve("data"))) return List.of(new MultiPackResourceManager.Pack("file/" + folder.getFileName(), folder));
        try (Stream<Path> children = Files.list(folder)) {
            return children.filter(child -> Files.isDirectory(child.resolve("data"))).sorted()
                    .map(child -> new MultiPackResourceManager.Pack("file/" + child.getFileName(), child)).toList();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /// Adds a data pack (a folder holding `data/`) above the others, for the next reload.
    public void addPack(Path root) {
        packs.add(new MultiPackResourceManager.Pack("file/" + root.getFileName(), root));
    }

    /// Reloads the data packs (`/reload`), then the server sends their data to every player.
    public void reload() {
        load();
        MinecraftForge.EVENT_BUS.post(new OnDatapackSyncEvent(null));
    }

    /// The client's resources load (as at start, or F3+T): as Epic Fight does then, its patched
    /// renderers are made anew from the mods' providers, and `Modify` is posted.
    public void reloadClientResources() {
        patchedRenderers.build();
        modBus.post(new PatchedRenderersEvent.Modify());
    }

    /// The server loads the data packs through its reload listeners.
    private void load() {
        reload(serverListeners, server.resources = new MultiPackResourceManager(packs));
    }

    /// As the game does: preparation runs in the background; each listener waits at the barrier
    /// for all the others, then applies on this (the main) thread.
    private static void reload(List<PreparableReloadListener> listeners, ResourceManager manager) {
        LinkedBlockingQueue<Runnable> mainThread = new LinkedBlockingQueue<>();
        CompletableFuture<Void> allPrepared = new CompletableFuture<>();
        AtomicInteger waiting = new AtomicInteger(listeners.size());
        PreparableReloadListener.PreparationBarrier barrier = new PreparableReloadListener.PreparationBarrier() {
            @Override
            public <T> CompletableFuture<T> m_6769_(T value) {
                if (waiting.decrementAndGet() == 0) allPrepared.complete(null);
                return allPrepared.thenApply(ignored -> value);
            }
        };
        List<CompletableFuture<Void>> futures = listeners.stream()
                .map(listener -> listener.m_5540_(barrier, manager, PROFILER, PROFILER, ForkJoinPool.commonPool(), mainThread::add)).toList();
        CompletableFuture<Void> done = CompletableFuture.allOf(futures.toArray(CompletableFuture[]::new));
        try {
            while (!done.isDone() && futures.stream().noneMatch(CompletableFuture::isCompletedExceptionally)) {
                Runnable task = mainThread.poll(10, TimeUnit.MILLISECONDS);
                if (task != null) task.run();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        futures.forEach(CompletableFuture::join);
    }

    /// Spawns a CustomNPCs NPC in the overworld; the client gets its copy.
    public EntityCustomNpc spawnNpc() {
        EntityCustomNpc npc = CustomEntities.entityCustomNpc.m_20615_(server.m_129783_());
        server.m_129783_().m_7967_(npc);
        return npc;
    }

    /// The client's copy of a server entity, or null.
    @SuppressWarnings("unchecked")
    public <T extends Entity> T clientCopy(T entity) {
        return (T) clientLevel.m_6815_(entity.m_19879_());
    }

    /// Runs game ticks: the server's, then the client's (its level, then its screen), each after the
    /// tasks handed to its main thread.
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_18699_();
            server.m_5705_(() -> true);
            sendChanges();
            Minecraft.m_91087_().m_18699_();
            clientLevel.m_104804_();
            Minecraft.m_91087_().m_91398_();
        }
    }

    /// As the game's entity-data sync after a server tick: a server entity's changed health reaches its
    /// client copy.
    private void sendChanges() {
        for (Entity entity : server.m_129783_().entities()) {
            if (!(entity instanceof LivingEntity living)) continue;
            Float health = living.m_21223_();
            if (!health.equals(sentHealth.put(entity.m_19879_(), health)) && clientLevel.m_6815_(entity.m_19879_()) instanceof LivingEntity copy)
                copy.m_21153_(health);
        }
    }

    /// The client handles what its connection brings in order, so first the tasks that came before.
    @Override
    public void spawn(Entity entity) {
        Minecraft.m_91087_().m_18699_();
        Entity copy = entity.m_6095_().m_20615_(clientLevel);
        copy.m_20084_(entity.m_20148_());
        copy.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        copy.m_20234_(entity.m_19879_());
        if (entity instanceof EntityNPCInterface npc) ((EntityNPCInterface) copy).readSpawnData(overNetwork(npc.writeSpawnData()));
        clientLevel.m_104627_(entity.m_19879_(), copy);
    }

    @Override
    public void update(Entity entity, CompoundTag data) {
        Minecraft.m_91087_().m_18699_();
        if (clientLevel.m_6815_(entity.m_19879_()) instanceof EntityNPCInterface copy) copy.readSpawnData(overNetwork(data));
    }

    @Override
    public void entityEvent(Entity entity, byte event) {
        Minecraft.m_91087_().m_18699_();
        if (clientLevel.m_6815_(entity.m_19879_()) instanceof LivingEntity copy) copy.m_7822_(event);
    }

    @Override
    public void remove(Entity entity) {
        Entity copy = clientLevel.m_6815_(entity.m_19879_());
        if (copy != null) copy.m_146870_();
    }

    /// What arrives on the other side: a copy, written out and read back.
    private static CompoundTag overNetwork(CompoundTag data) {
        try {
            return TagParser.m_129359_(data.toString());
        } catch (CommandSyntaxException e) {
            throw new IllegalStateException(e);
        }
    }
}
