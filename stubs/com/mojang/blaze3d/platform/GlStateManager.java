package com.mojang.blaze3d.platform;

/** Stand-in for the game's GL state: the blend factors that the mod names. */
public class GlStateManager {
    public enum class_4535 {
        SRC_ALPHA
    }

    public enum class_4534 {
        ONE_MINUS_SRC_ALPHA
    }
}
