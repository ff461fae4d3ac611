package net.minecraft;

import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's items: one instance per id, so items compare with ==. */
public final class Item {
    private static final Map<String, Item> ITEMS = new HashMap<>();
    public static final Item AIR = of("air");

    private final String id;

    private Item(String id) {
        this.id = id;
    }

    /** The item of this id; "minecraft:" is taken when no namespace is given. */
    public static Item of(String id) {
        return ITEMS.computeIfAbsent(id.contains(":") ? id : "minecraft:" + id, Item::new);
    }

    @Override
    public String toString() {
        return id;
    }
}
