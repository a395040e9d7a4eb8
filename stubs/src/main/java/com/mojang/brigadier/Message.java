package com.mojang.brigadier;

/// Stand-in for brigadier's Message: a text.
public interface Message {
    String getString();
}
