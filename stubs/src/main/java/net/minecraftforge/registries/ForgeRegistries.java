package net.minecraftforge.registries;

import com.google.common.collect.BiMap;
import com.google.common.collect.HashBiMap;

import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/// Stand-in for Forge's registries: the stand-in host's items by id, air for an unknown id.
public final class ForgeRegistries {
    /**
     * Forge's item registry holds every registered item, but this stub knows only these five ids,
     * all in the minecraft namespace.
     */
    public static final IForgeRegistry<Item> ITEMS = new Registry<>(Items.f_41852_, Map.of("air", Items.f_41852_, "bow", Items.f_42411_,
            "crossbow", Items.f_42717_, "arrow", Items.f_42412_, "iron_sword", Items.f_42383_));

    private ForgeRegistries() { }

    private static final class Registry<V> implements IForgeRegistry<V> {
        private final BiMap<ResourceLocation, V> entries = HashBiMap.create();
        private final V defaultValue;

        Registry(V defaultValue, Map<String, V> entries) {
            this.defaultValue = defaultValue;
            entries.forEach((id, value) -> this.entries.put(new ResourceLocation("minecraft", id), value));
        }

        @Override public boolean containsKey(ResourceLocation key) { return entries.containsKey(key); }
        @Override public V getValue(ResourceLocation key) { return entries.getOrDefault(key, defaultValue); }
        @Override public ResourceLocation getKey(V value) { return entries.inverse().get(value); }
    }
}
