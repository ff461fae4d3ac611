package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import com.mojang.blaze3d.platform.GlStateManager;

import net.minecraft.class_2960;

/** Stand-in for the game's render state: nothing is drawn here, so it keeps no state. */
public class RenderSystem {
    public static void setShader(Supplier<?> shader) {
    }

    public static void setShaderColor(float red, float green, float blue, float alpha) {
    }

    public static void setShaderTexture(int unit, class_2960 texture) {
    }

    public static void enableBlend() {
    }

    public static void blendFunc(GlStateManager.class_4535 source, GlStateManager.class_4534 destination) {
    }

    public static void disableBlend() {
    }
}
