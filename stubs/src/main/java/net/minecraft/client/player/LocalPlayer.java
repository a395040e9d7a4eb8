package net.minecraft.client.player;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;

/// Stand-in for Minecraft's LocalPlayer: the client's player.
public class LocalPlayer extends LivingEntity {
    private static final EntityType<LocalPlayer> PLAYER = new EntityType<>((type, level) -> new LocalPlayer((ClientLevel) level),
            AttributeSupplier.m_22244_().m_22266_(Attributes.f_22276_).m_22265_());

    /**
     * The game's constructor also takes the client and its connection.
     */
    public LocalPlayer(ClientLevel level) { super(PLAYER, level); }
}
