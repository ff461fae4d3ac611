package net.minecraft;

/** Stand-in for the game renderer: its shader is never used, as nothing is drawn. */
public class class_757 {
    public static Object method_34542() {
        return null;
    }
}
