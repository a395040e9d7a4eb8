package com.ixsanex.cnpcefaddon.client;

import com.ixsanex.cnpcefaddon.common.NpcPatchReloadListener;

import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/// The mod's client side (mod bus).
public final class ClientEvents {
    private ClientEvents() {
    }

    @SubscribeEvent
    public static void registerReloadListeners(RegisterClientReloadListenersEvent event) {
        NpcPatchReloadListener.forSide(true).forEach(event::registerReloadListener);
    }
}
