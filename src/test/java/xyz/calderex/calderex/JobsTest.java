/*
 * Drives the mod end to end through Game: each test starts a fresh host in a temporary game folder
 * and checks printed frames, chat lines, the settings JSON and the files left under
 * enderchestheadsup. The default panel corner 152,188 is the middle-bottom sum for a 480x270
 * screen, (480 − 176) / 2 and 270 − 67 − 15, as ModConfigTest computes. The first slot draws 8
 * right of and 7 below that corner, at 160,195.
 */
package xyz.calderex.calderex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** One short test a job, each booting the mod through the start and acting as a player would. */
class JobsTest {
    @TempDir
    Path dir;

    private JsonObject settings() throws Exception {
        return JsonParser.parseString(Files.readString(dir.resolve("config/enderchest_headsup.json"))).getAsJsonObject();
    }

    /**
     * Counts the saved data files; Files.list throws if the folder was never created.
     */
    private long dataFiles() throws Exception {
        try (Stream<Path> files = Files.list(dir.resolve("enderchestheadsup"))) {
            return files.count();
        }
    }

    @Test
    void loadingWritesDefaultSettingsAndDeletesDataOlderThan30Days() throws Exception {
        Path data = Files.createDirectories(dir.resolve("enderchestheadsup"));
        Path old = Files.createFile(data.resolve("old.dat"));
        Path recent = Files.createFile(data.resolve("recent.dat"));
        // 31 and 29 days sit on either side of the 30-day limit, so only old.dat should go.
        Files.setLastModifiedTime(old, FileTime.from(Instant.now().minus(31, ChronoUnit.DAYS)));
        Files.setLastModifiedTime(recent, FileTime.from(Instant.now().minus(29, ChronoUnit.DAYS)));

        // With no actions the host starts, loads and quits, which is enough to write the default
        // settings and run the cleanup.
        Game.run(dir);

        assertEquals("MIDDLE_BOTTOM", settings().get("anchorPoint").getAsString());
        assertTrue(settings().get("transparent").getAsBoolean());
        assertFalse(Files.exists(old));
        assertTrue(Files.exists(recent));

        // A settings file that isn't valid JSON is read as the defaults.
        Files.writeString(dir.resolve("config/enderchest_headsup.json"), "{\"anchorPoint\": ");
        // The broken file must not stop the HUD from drawing a frame.
        assertTrue(Game.run(dir, "world A", "render").contains("end of frame"));
    }

    @Test
    void captureCopiesTheEnderChestOnlyAndWritesWhenSomethingChanged() throws Exception {
        // The container titled Chest is ignored; the ender chest is captured at 5 diamonds, then
        // again when slot 0 turns to 6.
        String out = Game.run(dir, "world A", "open Chest, 0 dirt", "tick", "close",
                "open Ender Chest, 0 diamond 5", "tick", "tick", "slot 0 diamond 6", "tick", "close", "render");

        // Two changes, then the save on quit.
        assertEquals(3, out.split("Saved ender chest data", -1).length - 1, out);
        // One world gives one file.
        assertEquals(1, dataFiles());
        // The last change wins: 6, not 5.
        assertEquals("item minecraft:diamond at 160,195\ncount 6 at 160,195\n", Game.frames(out).get(0));

        // In another language the ender chest's title is that language's.
        out = Game.start(List.of(dir.resolve("de").toString(), "--lang=de_de"),
                "world A", "open Endertruhe, 0 diamond", "tick", "close", "render");
        // A separate game folder starts with no data, and a count of 1 prints no count line.
        assertEquals("item minecraft:diamond at 160,195\n", Game.frames(out).get(0));
    }

    @Test
    void hudDrawsTheCachedItemsOnTheBackground() throws Exception {
        // transparent false draws the background texture; the first render comes before any chest
        // is opened.
        String out = Game.runWithSettings(dir, "{\"transparent\": false}", "world A", "render",
                "open Ender Chest, 0 diamond 5", "tick", "close", "render");

        List<String> frames = Game.frames(out);
        // With nothing cached, the panel shows a placeholder over a fill; the text sits 19 right
        // of and 29 below the panel corner.
        assertEquals("""
                texture enderchestheadsup:textures/gui/container.png at 152,188 size 176x67
                fill 152,188 to 328,255 colour AA555555
                text "Open an EChest to load!" at 171,217 colour FFFFFFFF
                """, frames.get(0));
        // Once the panel is filled, the fill and placeholder are gone, and only the item and its
        // count follow the texture.
        assertEquals("""
                texture enderchestheadsup:textures/gui/container.png at 152,188 size 176x67
                item minecraft:diamond at 160,195
                count 5 at 160,195
                """, frames.get(1));
    }

    @Test
    void eachWorldAndServerKeepsItsOwnContents() throws Exception {
        // The ender chest is opened only in world A, then the player moves to a server and back.
        String out = Game.run(dir, "world A", "open Ender Chest, 0 diamond", "tick", "close",
                "server mc.example.net Example", "render", "tick 60", "world A", "render", "tick 60");

        List<String> frames = Game.frames(out);
        // The server starts with nothing, so its frame is empty.
        assertEquals("", frames.get(0));
        // Back in world A, the diamond shows again.
        assertEquals("item minecraft:diamond at 160,195\n", frames.get(1));
        assertTrue(out.contains("chat: [EnderChest] Connected to multiplayer: mc.example.net (data loaded)"), out);
        assertTrue(out.contains("chat: [EnderChest] Connected to singleplayer world (data loaded)"), out);
        // One file is kept for the world and one for the server.
        assertEquals(2, dataFiles());
    }

    @Test
    void manualSaveWritesAtOnceAndSays() throws Exception {
        // The key binding sees the press only when no screen is open; the tick lets the mod act on
        // it.
        String out = Game.run(dir, "world A", "press l", "tick");

        // The save is printed before the chat line.
        assertTrue(out.indexOf("Saved ender chest data") < out.indexOf("chat: [EnderChest] Data saved manually!"), out);
    }

    @Test
    void settingsScreenChangesTheSettingsAndTheHudFollows() throws Exception {
        // Anchor to Right Top, transparent off, then drag the preview 20 left and 20 down, then Done.
        String out = Game.run(dir, "world A", "press k", "tick", "click 170 75", "click 170 99",
                "click 300 20", "drag 280 40", "release 280 40", "render", "click 170 235", "render");

        List<String> frames = Game.frames(out);
        assertTrue(frames.get(0).contains("text \"Anchor: Right Top\""), frames.get(0));
        assertTrue(frames.get(0).contains("text \"Transparent: OFF\""), frames.get(0));
        assertTrue(frames.get(0).contains("text \"X offset: -20\" at 165,202"), frames.get(0));
        assertTrue(frames.get(0).contains("text \"Y offset: 20\" at 165,238"), frames.get(0));
        // 269,35 is the Right Top place moved by the offsets: 480 − 176 − 15 − 20 = 269 and 15 +
        // 20 = 35.
        assertEquals("""
                texture enderchestheadsup:textures/gui/container.png at 269,35 size 176x67
                fill 269,35 to 445,102 colour AA555555
                text "Open an EChest to load!" at 288,64 colour FFFFFFFF
                """, frames.get(1));
        // After Done, the settings file holds the screen's changes.
        JsonObject settings = settings();
        assertEquals("RIGHT_TOP", settings.get("anchorPoint").getAsString());
        assertEquals(-20, settings.get("offsetX").getAsInt());
        assertEquals(20, settings.get("offsetY").getAsInt());
        assertFalse(settings.get("transparent").getAsBoolean());
    }

    @Test
    void dataGenerationRunsAndGeneratesNothing() throws Exception {
        // There are no actions, because with --datagen the host returns before reading any input.
        String out = Game.start(List.of(dir.toString(), "--datagen"));

        assertTrue(out.contains("data generation ran: xyz.calderex.calderex.EnderChestHeadsUPDataGenerator"), out);
        try (Stream<Path> files = Files.list(dir)) {
            // Nothing at all is written, not even the settings file.
            assertEquals(0, files.count());
        }
    }

    @Test
    void quitSavesWithAWorldLoadedAndEndsCleanlyWithout() throws Exception {
        String out = Game.run(dir, "world A", "quit");
        // Quitting with a world loaded saves its data and says so.
        assertTrue(out.contains("EnderChest HeadsUp Mod shutting down - data saved"), out);
        assertEquals(1, dataFiles());

        out = Game.run(dir, "world A", "leave", "quit");
        // After leave no world is loaded, so quit neither saves nor throws.
        assertFalse(out.contains("shutting down"), out);
        assertFalse(out.contains("Exception"), out);
    }
}
