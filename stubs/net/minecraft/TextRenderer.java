package net.minecraft;

/** Stand-in for the game's font: a fixed 6 pixels per character, lines 9 high. */
public class TextRenderer {
    public final int field_2000 = 9;

    public int method_1727(String text) {
        return 6 * text.length();
    }

    public int method_27525(class_2561 text) {
        return method_1727(text.getString());
    }
}
