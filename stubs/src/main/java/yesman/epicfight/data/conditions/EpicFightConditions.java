package yesman.epicfight.data.conditions;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;

/// Stand-in for Epic Fight's condition registry: its mob conditions by id, each needing its parameters.
public final class EpicFightConditions {
    private static final Map<String, String[]> PARAMETERS = Map.of("within_distance", new String[]{"min", "max"},
            "within_eye_height", new String[]{"min", "max"}, "random_chance", new String[]{"chance"}, "health", new String[]{"health", "comparator"});

    private EpicFightConditions() { }

    /// The condition registered under the id, or null.
    public static Supplier<Condition<?>> getConditionOrNull(ResourceLocation id) {
        String[] keys = id.m_135827_().equals("epicfight") ? PARAMETERS.get(id.m_135815_()) : null;
        return keys == null ? null : () -> new Condition<Object>() {
            @Override
            public Condition<Object> read(CompoundTag tag) {
                for (String key : keys) if (!tag.m_128441_(key)) throw new IllegalArgumentException("Undefined " + key);
                return this;
            }
        };
    }
}
