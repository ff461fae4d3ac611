package xyz.calderex.calderex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules that the jobs rest on, through the start. */
class RulesTest {
    @TempDir
    Path dir;

    @Test
    void joinRulesAndKeysPickTheFile() throws Exception {
        String out = Game.run(dir, "world A", "open Ender Chest, 0 diamond 5, 26 stone 64", "tick", "close",
                "server a.net Alpha", "render", "open Ender Chest, 1 dirt", "tick", "close",
                "server a.net Alpha", "render", "tick 60",
                "server b.net Alpha", "render",
                "server a.net Beta", "render",
                "world B", "render",
                "server a.net Alpha", "render",
                "world A", "render");

        List<String> frames = Game.frames(out);
        String dirt = "item minecraft:dirt at 178,195\n";
        // A swap reloads; the same address keeps the cache; another address or name, or another world, is another file.
        assertEquals(List.of("", dirt, "", "", "", dirt), frames.subList(0, 6));
        assertTrue(out.contains("chat: [EnderChest] Connected to multiplayer: a.net (data restored)"), out);
        // The file keeps each slot's item and count, and empty slots stay empty.
        assertEquals("""
                item minecraft:diamond at 160,195
                count 5 at 160,195
                item minecraft:stone at 304,231
                count 64 at 304,231
                """, frames.get(6));
        try (Stream<Path> files = Files.list(dir.resolve("enderchestheadsup"))) {
            assertEquals(5, files.count());
        }
    }

    @Test
    void showOnlyOnHoverNeedsAnEnderChestInAHand() throws Exception {
        String out = Game.runWithSettings(dir, "{\"showOnlyHover\": true, \"transparent\": false}",
                "world A", "render", "hand main stone", "render", "hand off ender_chest", "render");

        List<String> frames = Game.frames(out);
        assertEquals(List.of("", ""), frames.subList(0, 2));
        assertTrue(frames.get(2).startsWith("texture enderchestheadsup:textures/gui/container.png at 152,188"), frames.get(2));
    }

    @Test
    void slot11ByOrientationAndScale() throws Exception {
        // Vertical, then mini mode, switched on from the settings screen.
        String out = Game.runWithSettings(dir, "{\"anchorPoint\": \"LEFT_TOP\"}", "world A",
                "open Ender Chest, 11 diamond", "tick", "close", "render",
                "press k", "tick", "click 250 123", "render", "click 250 147", "render");

        List<String> frames = Game.frames(out);
        assertEquals("item minecraft:diamond at 59,40\n", frames.get(0));
        assertTrue(frames.get(1).startsWith("item minecraft:diamond at 41,58\n"), frames.get(1));
        assertTrue(frames.get(2).startsWith("item minecraft:diamond at 28,36.5 scale 0.5\n"), frames.get(2));
    }

    @Test
    void verticalPanelIsPlacedAndGrabbedAt67x176() throws Exception {
        // 215,200 lies on the preview's lower part, below where a 176x67 box would end.
        String out = Game.runWithSettings(dir, "{\"vertical\": true, \"transparent\": false}", "world A", "render",
                "press k", "tick", "click 215 200", "drag 215 160", "release 215 160", "render");

        List<String> frames = Game.frames(out);
        assertTrue(frames.get(0).startsWith("texture enderchestheadsup:textures/gui/verticalcontainer.png at 206,79"),
                frames.get(0));
        assertTrue(frames.get(1).startsWith("texture enderchestheadsup:textures/gui/verticalcontainer.png at 206,39"),
                frames.get(1));
    }

    @Test
    void settingsScreenWrapsClampsAndRoutesClicks() throws Exception {
        // The preview starts at 289,188 (176x67) and covers the right end of the X slider.
        String out = Game.runWithSettings(dir, "{\"anchorPoint\": \"RIGHT_BOTTOM\"}", "world A", "press k", "tick",
                "click 300 210", "drag 800 -500", "release 800 -500", "render",
                "click 170 75", "click 200 210", "render");

        List<String> frames = Game.frames(out);
        // A press on the preview drags it, not the slider under it; past the range, both offsets clamp.
        assertTrue(frames.get(0).contains("text \"X offset: 100\" at 165,202"), frames.get(0));
        assertTrue(frames.get(0).contains("text \"Y offset: -100\" at 165,238"), frames.get(0));
        // The anchor wraps after the last one; a press outside the preview reaches the slider.
        assertTrue(frames.get(1).contains("text \"Anchor: Left Top\""), frames.get(1));
        assertTrue(frames.get(1).contains("text \"X offset: -57\" at 165,202"), frames.get(1));
        JsonObject settings = JsonParser.parseString(
                Files.readString(dir.resolve("config/enderchest_headsup.json"))).getAsJsonObject();
        assertEquals("LEFT_TOP", settings.get("anchorPoint").getAsString());
        assertEquals(-57, settings.get("offsetX").getAsInt());
        assertEquals(-100, settings.get("offsetY").getAsInt());
    }
}
