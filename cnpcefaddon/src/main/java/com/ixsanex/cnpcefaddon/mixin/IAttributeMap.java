/*
 * Exposes an attribute map's supplier for reading and replacement.
 */
package com.ixsanex.cnpcefaddon.mixin;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;

public interface IAttributeMap {
   AttributeSupplier getSupplier();
   void setSupplier(AttributeSupplier supplier);
}
