/*
 * Implements IAttributeMap on the vanilla AttributeMap by shadowing its supplier field, so other
 * code can read the supplier or swap in another one.
 */
package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.mixin.IAttributeMap;

import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;

@Mixin(AttributeMap.class)
public class MixinAttributeMap implements IAttributeMap {
    @Mutable
    @Shadow
    private AttributeSupplier f_22141_;

    @Override
    @Unique
    public AttributeSupplier getSupplier() {
        return this.f_22141_;
    }

    @Override
    @Unique
    public void setSupplier(AttributeSupplier supplier) {
        this.f_22141_ = supplier;
    }
}
