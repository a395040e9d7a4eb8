/*
 * Creates the mod's one channel and binds its three message types to fixed ids.
 */
package com.ixsanex.cnpcefaddon.common.network;

import com.ixsanex.cnpcefaddon.CnpcEfAddon;
import com.ixsanex.cnpcefaddon.common.NpcPatchReloadListener;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * The mod's channel: the workbench's requests to the server and the server's replies, and the
 * server's NPC models for its clients.
 */
public final class NetworkHandler {
    private static final String PROTOCOL = "1";
    /**
     * Each side accepts only the version "1", so a peer reporting any other version is refused.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(new ResourceLocation(CnpcEfAddon.MODID, "main"),
            () -> PROTOCOL, PROTOCOL::equals, PROTOCOL::equals);

    private NetworkHandler() {
    }

    /**
     * Each id selects a message's codec on the wire, so both sides must register the same ids for
     * the same classes.
     */
    public static void register() {
        CHANNEL.registerMessage(0, WorkbenchNetwork.Request.class, WorkbenchNetwork.Request::encode, WorkbenchNetwork.Request::decode, WorkbenchNetwork::onServer);
        CHANNEL.registerMessage(1, WorkbenchNetwork.Reply.class, WorkbenchNetwork.Reply::encode, WorkbenchNetwork.Reply::decode, WorkbenchNetwork::onClient);
        CHANNEL.registerMessage(2, NpcPatchReloadListener.Sync.class, NpcPatchReloadListener.Sync::encode, NpcPatchReloadListener.Sync::decode, NpcPatchReloadListener.Sync::onClient);
    }
}
