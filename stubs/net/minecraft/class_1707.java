package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the game's generic container handler: its slots. */
public class class_1707 extends class_1703 {
    private final List<Slot> slots = new ArrayList<>();

    public class_1707(int size) {
        for (int i = 0; i < size; i++) {
            slots.add(new Slot());
        }
    }

    public Slot method_7611(int index) {
        return slots.get(index);
    }
}
