package net.minecraft;

/** Stand-in for the game's save-path kinds: a path inside a world's save folder. */
public class class_5218 {
    public static final class_5218 field_24188 = new class_5218(".");

    final String relativePath;

    private class_5218(String relativePath) {
        this.relativePath = relativePath;
    }
}
