/*
 * Saves a cache holding 5 diamonds, then edits the same array, and checks that updateCache with
 * reset true puts the saved contents back into it.
 */
package xyz.calderex.calderex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Arrays;

import net.minecraft.Item;
import net.minecraft.class_1799;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PlayerEnderChestDataTest {
    @Test
    void updateCacheWithResetReloadsFromTheFile(@TempDir Path dir) {
        class_310 client = new class_310(dir.toFile());
        client.field_1687 = new class_310.World();
        client.serverEntry = new class_310.ServerEntry("Alpha", "a.net");
        class_1799[] items = PlayerEnderChestData.getEnderChestItems();
        items[0] = new class_1799(Item.of("diamond"), 5);
        PlayerEnderChestData.saveToFile();
        items[0] = null;
        items[5] = new class_1799(Item.of("dirt"), 1);

        PlayerEnderChestData.updateCache(null, true);

        assertTrue(class_1799.method_7973(new class_1799(Item.of("diamond"), 5), items[0]));
        // Slot 5's dirt was never saved, so it is cleared along with every other slot after 0.
        assertArrayEquals(new class_1799[26], Arrays.copyOfRange(items, 1, 27));
    }
}
