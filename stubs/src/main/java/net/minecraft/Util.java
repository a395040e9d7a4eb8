package net.minecraft;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/// Stand-in for Minecraft's Util: the platform, which opens files with the desktop's program. The
/// stand-in starts no program; it keeps what it was asked to open.
public final class Util {
    private Util() { }

    public enum OS {
        LINUX;

        public static final List<File> OPENED = new ArrayList<>();

        /// `openFile`
        public void m_137644_(File file) { OPENED.add(file); }
    }

    /// `getPlatform`
    public static OS m_137581_() { return OS.LINUX; }
}
