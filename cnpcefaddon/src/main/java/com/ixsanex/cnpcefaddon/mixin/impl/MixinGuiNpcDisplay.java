package com.ixsanex.cnpcefaddon.mixin.impl;

import com.ixsanex.cnpcefaddon.client.workbench.CombatWorkbenchScreen;
import com.ixsanex.cnpcefaddon.mixin.IDataDisplay;

import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import noppes.npcs.client.gui.mainmenu.GuiNpcDisplay;
import noppes.npcs.entity.EntityNPCInterface;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Opens the combat workbench from CustomNPCs' NPC display screen.
 */
@Mixin(value = GuiNpcDisplay.class, remap = false)
public abstract class MixinGuiNpcDisplay extends Screen {
    @Shadow
    public EntityNPCInterface npc;

    protected MixinGuiNpcDisplay(Component title) {
        super(title);
    }

    @Shadow
    public abstract void save();

    /**
     * A config applied in the workbench becomes the display's Epic Fight model, and the display is
     * saved as this screen saves it: the server reads the model with the rest of the display and
     * binds it, and its update rebuilds the client's copy.
     */
    @Inject(method = "m_7856_", at = @At("RETURN"))
    private void cnpcef$addWorkbenchButton(CallbackInfo ci) {
        m_142416_(Button.m_253074_(Component.m_237115_("cnpcefaddon.workbench.title"), button -> f_96541_.m_91152_(new CombatWorkbenchScreen(this, npc, id -> {
            ((IDataDisplay) npc.display).setEFModel(ResourceLocation.m_135820_(id), false);
            save();
        }))).m_252987_(f_96543_ - 130, 8, 120, 20).m_253136_());
    }
}
