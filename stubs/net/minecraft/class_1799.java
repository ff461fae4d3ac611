package net.minecraft;

/**
 * Stand-in for the game's item stack: an item and a count. Two stacks are equal when both are; a
 * stack encodes to a compound holding its item id and count.
 */
public final class class_1799 {
    public static final class_1799 EMPTY = new class_1799(Item.AIR, 0);

    final Item item;
    final int count;

    public class_1799(Item item, int count) {
        boolean empty = item == Item.AIR || count <= 0;
        this.item = empty ? Item.AIR : item;
        this.count = empty ? 0 : count;
    }

    public boolean method_7960() {
        return count == 0;
    }

    public Item method_7909() {
        return item;
    }

    public class_1799 method_7972() {
        return new class_1799(item, count);
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        return a.item == b.item && a.count == b.count;
    }

    public class_2487 method_57358(class_5455 registries) {
        class_2487 compound = new class_2487();
        compound.values.put("id", item.toString());
        compound.method_10569("count", count);
        return compound;
    }

    /** The stack a compound holds, or the empty stack when it holds no item id. */
    public static class_1799 method_57359(class_5455 registries, class_2487 compound) {
        return compound.values.get("id") instanceof String id
                ? new class_1799(Item.of(id), compound.method_10550("count")) : EMPTY;
    }
}
