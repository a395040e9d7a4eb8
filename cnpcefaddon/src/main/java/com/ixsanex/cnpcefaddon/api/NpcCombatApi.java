/*
 * Static facade whose methods each pass their arguments straight to the matching NpcCombatControl
 * method and return its result, so status reads, external control and classifier registration all
 * share that class's state. A caller that acquires control with a controller id must release it
 * with the same id; ControlResult reports how each call ended.
 */
package com.ixsanex.cnpcefaddon.api;

import com.ixsanex.cnpcefaddon.common.combat.NpcCombatControl;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;

import noppes.npcs.entity.EntityNPCInterface;

/// Cnpcef-fix 公开的 NPC 战斗/扩展协调 API。
public final class NpcCombatApi {
    /**
     * The private constructor stops instances from being created, so the class is used only
     * through its static methods.
     */
    private NpcCombatApi() {
    }

    /// 读取当前 Epic Fight 配置/就绪/控制权状态。
    public static CombatStatus getStatus(EntityNPCInterface npc) {
        return NpcCombatControl.status(npc);
    }

    /// 获取 NPC 的外部战斗控制权。
    public static ControlResult acquireExternalControl(EntityNPCInterface npc, ResourceLocation controller) {
        return NpcCombatControl.acquire(npc, controller);
    }

    /// 释放由同一 `controller` 持有的外部战斗控制权。
    public static ControlResult releaseExternalControl(EntityNPCInterface npc, ResourceLocation controller) {
        return NpcCombatControl.release(npc, controller);
    }

    /// 以 `id` 注册一个外部伤害分类器。
    public static void registerExternalDamageClassifier(ResourceLocation id, Predicate<DamageSource> classifier) {
        NpcCombatControl.registerClassifier(id, classifier);
    }
}
