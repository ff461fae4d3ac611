package net.minecraft;

/** Stand-in for the game's input utilities: the input types. */
public class class_3675 {
    public enum class_307 {
        field_1668
    }
}
