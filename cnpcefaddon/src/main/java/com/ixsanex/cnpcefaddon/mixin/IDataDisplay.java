package com.ixsanex.cnpcefaddon.mixin;

import net.minecraft.resources.ResourceLocation;

/**
 * The Epic Fight model of an NPC, kept in its display data and saved with it.
 */
public interface IDataDisplay {
    boolean hasEFModel();

    /**
     * The model id, or null.
     */
    ResourceLocation getEFModel();

    /**
     * Sets the model; with `refresh`, the NPC's patch is rebuilt at once.
     */
    void setEFModel(ResourceLocation model, boolean refresh);

    /**
     * Rebuilds the NPC's Epic Fight patch from its current model, or removes it.
     */
    void refreshEFModel();
}
