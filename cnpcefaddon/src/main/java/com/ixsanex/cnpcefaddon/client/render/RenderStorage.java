package com.ixsanex.cnpcefaddon.client.render;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

import yesman.epicfight.client.renderer.patched.entity.PatchedEntityRenderer;

/**
 * The Epic Fight patched renderers the mod made for NPCs, by model id.
 */
public final class RenderStorage {
    public static final Map<ResourceLocation, PatchedEntityRenderer> renderersMap = new LinkedHashMap<>();

    private RenderStorage() {
    }
}
