package net.minecraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

/** Stand-in for the game's NBT file I/O: stores a compound in a file, in Java's own serial form, and reads it back. */
public class class_2507 {
    public static void method_30614(class_2487 compound, Path path) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(path))) {
            out.writeObject(compound);
        }
    }

    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(path))) {
            return (class_2487) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Not a compound: " + path, e);
        }
    }
}
