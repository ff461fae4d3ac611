package net.minecraft;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/** Stand-in for the game's NBT compound: keeps its values by key; a missing number reads as 0. */
public class class_2487 implements Serializable {
    final Map<String, Object> values = new HashMap<>();

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    public void method_10566(String key, Object value) {
        values.put(key, value);
    }

    public void method_10582(String key, String value) {
        values.put(key, value);
    }

    public void method_10544(String key, long value) {
        values.put(key, value);
    }

    /**
     * The type argument is ignored here; the game's compound gives an empty list when the stored
     * list holds another type.
     */
    public class_2499 method_10554(String key, int type) {
        return values.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    public int method_10550(String key) {
        return values.get(key) instanceof Integer value ? value : 0;
    }

    public long method_10537(String key) {
        return values.get(key) instanceof Long value ? value : 0;
    }

    public void method_10551(String key) {
        values.remove(key);
    }

    public boolean method_33133() {
        return values.isEmpty();
    }
}
