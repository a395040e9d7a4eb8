package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import java.io.File;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.thread.BlockableEventLoop;

/// Stand-in for Minecraft's client: its player, font, window and screen. As the game's
/// mouse and keyboard handlers do, it passes the pointer (in GUI coordinates), buttons, wheel, keys
/// and typed characters to the screen; a frame draws the screen, and `frame` keeps what it drew.
/// The single-player game's server runs beside it.
public class Minecraft extends BlockableEventLoop {
    /// `ON_OSX`
    public static final boolean f_91002_ = false;
    private static Minecraft instance;
    /// `player`, `font`, `screen`, `gameDirectory`
    public LocalPlayer f_91074_;
    public final Font f_91062_ = new Font();
    public Screen f_91080_;
    public File f_91069_;
    public MinecraftServer singleplayerServer;
    public GuiGraphics frame = new GuiGraphics();
    private final Window window = new Window(1920, 1080, 2);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private double mouseX, mouseY;
    private int button = -1;

    public Minecraft(File gameDirectory) {
        instance = this;
        f_91069_ = gameDirectory;
    }

    /// `getInstance`
    public static Minecraft m_91087_() { return instance; }

    /// `setScreen`: the old screen is removed, the new one initialised at the window's GUI size.
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    /// `getWindow`, `renderBuffers`
    public Window m_91268_() { return window; }
    public RenderBuffers m_91269_() { return renderBuffers; }

    /// `tick`: the screen's tick.
    public void m_91398_() { if (f_91080_ != null) f_91080_.m_86600_(); }

    /// A frame: the screen with its tooltip, at the pointer.
    public GuiGraphics render() {
        frame = new GuiGraphics();
        if (f_91080_ != null) f_91080_.m_280264_(frame, (int) mouseX, (int) mouseY, 0);
        return frame;
    }

    /// The pointer moves; with a button held, the screen gets a drag.
    public void move(double x, double y) {
        if (f_91080_ != null && button >= 0) f_91080_.m_7979_(x, y, button, x - mouseX, y - mouseY);
        mouseX = x;
        mouseY = y;
    }

    public void press(int button) {
        this.button = button;
        if (f_91080_ != null) f_91080_.m_6375_(mouseX, mouseY, button);
    }

    public void release() {
        int released = button;
        button = -1;
        if (f_91080_ != null) f_91080_.m_6348_(mouseX, mouseY, released);
    }

    public void scroll(double delta) { if (f_91080_ != null) f_91080_.m_6050_(mouseX, mouseY, delta); }

    /// A key pressed while the modifiers (GLFW's bits: 1 shift, 2 control) are held down.
    public void key(int key, int mods) {
        if ((mods & 1) != 0) window.keys.add(340);
        if ((mods & 2) != 0) window.keys.add(341);
        if (f_91080_ != null) f_91080_.m_7933_(key, 0, mods);
        window.keys.clear();
    }

    public void type(String text) { for (char c : text.toCharArray()) if (f_91080_ != null) f_91080_.m_5534_(c, 0); }
}
