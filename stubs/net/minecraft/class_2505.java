package net.minecraft;

/** Stand-in for the game's NBT size tracker: the stand-in's reads set no limit. */
public class class_2505 {
    public static class_2505 method_53898() {
        return new class_2505();
    }
}
