package com.ixsanex.cnpcefaddon.api;

import net.minecraft.resources.ResourceLocation;

/// 描述一个 NPC 当前可被外部系统使用的 Epic Fight 战斗状态。
///
/// `externalController` 为 `null` 表示当前没有外部占用。
public record CombatStatus(boolean configured, boolean ready, ResourceLocation externalController) {
    /// Epic Fight 被配置、NPC 已就绪且未被任何外部扩展占用。
    public boolean epicFightActive() {
        // All three conditions must hold: an unclaimed NPC still reports inactive while
        // unconfigured or not ready.
        return this.configured && this.ready && this.externalController == null;
    }
}
