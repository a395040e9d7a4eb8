package org.lwjgl.opengl;

import java.util.HashSet;
import java.util.Set;

/// Stand-in for LWJGL's GL11, the stand-in renderer (the real binding needs an OpenGL context): it
/// keeps which capabilities are enabled and draws nothing.
public final class GL11 {
    public static final int GL_DEPTH_TEST = 0x0B71;
    private static final Set<Integer> ENABLED = new HashSet<>();

    private GL11() { }

    public static void glEnable(int cap) { ENABLED.add(cap); }
    public static void glDisable(int cap) { ENABLED.remove(cap); }
    public static boolean glIsEnabled(int cap) { return ENABLED.contains(cap); }
}
