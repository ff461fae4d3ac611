/*
 * Checks calculatePosition for a 176x67 panel on a 480x270 screen. Each result keeps a 15 margin
 * from the anchored edges and adds the offsets on top. Mini mode halves the panel with integer
 * division, so 67 becomes 33.
 */
package xyz.calderex.calderex;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.google.gson.Gson;

import java.nio.file.Path;

import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModConfigTest {
    private static ModConfig config(String json) {
        return new Gson().fromJson(json, ModConfig.class);
    }

    @Test
    void calculatePositionReadsEachPartOfTheAnchor(@TempDir Path dir) {
        new class_310(dir.toFile()); // the settings file's place comes from the client's game folder

        assertArrayEquals(new int[]{15 + 5, 15 - 7},
                config("{anchorPoint: 'LEFT_TOP', offsetX: 5, offsetY: -7}").calculatePosition(480, 270, 176, 67));
        assertArrayEquals(new int[]{(480 - 88) / 2, (270 - 33) / 2},
                config("{anchorPoint: 'MIDDLE_CENTER', miniMode: true}").calculatePosition(480, 270, 176, 67));
        // Right Bottom takes away the whole panel plus the margin, giving 289,188.
        assertArrayEquals(new int[]{480 - 176 - 15, 270 - 67 - 15},
                config("{anchorPoint: 'RIGHT_BOTTOM'}").calculatePosition(480, 270, 176, 67));
    }
}
