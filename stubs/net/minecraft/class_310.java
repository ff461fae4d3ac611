package net.minecraft;

import java.io.File;
import java.nio.file.Path;

/**
 * Stand-in for the game client, which can't be had here: one instance, created by the start, holding
 * the player, the world, the open screen, the window's scaled size, the font and the run directory.
 */
public class class_310 {
    private static class_310 instance;

    public Player field_1724;
    public World field_1687;
    public class_437 field_1755;
    public final TextRenderer field_1772 = new TextRenderer();
    public final File field_1697;
    public final Window window = new Window();
    public ServerEntry serverEntry;
    public IntegratedServer integratedServer;

    public class_310(File runDirectory) {
        this.field_1697 = runDirectory;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public Window method_22683() {
        return window;
    }

    /** Sets the screen; like the game, hands it the client, the font and the window's size, and calls its init. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        if (screen != null) {
            screen.init(this, window.width, window.height);
        }
    }

    public ServerEntry method_1558() {
        return serverEntry;
    }

    public boolean method_1542() {
        return integratedServer != null;
    }

    public IntegratedServer method_1576() {
        return integratedServer;
    }

    /** The window, by its scaled size. */
    public static class Window {
        public int width = 480;
        public int height = 270;

        public int method_4486() {
            return width;
        }

        public int method_4502() {
            return height;
        }
    }

    /** The local player: what it holds, and the chat lines sent to it, printed without formatting codes. */
    public static class Player {
        public class_1799 mainHand = class_1799.EMPTY;
        public class_1799 offHand = class_1799.EMPTY;

        public class_1799 method_6047() {
            return mainHand;
        }

        public class_1799 method_6079() {
            return offHand;
        }

        public void method_43496(class_2561 message) {
            System.out.println("chat: " + message.getString().replaceAll("§.", ""));
        }
    }

    /** The loaded world. */
    public static class World {
        private final class_5455 registries = new class_5455();

        public class_5455 method_30349() {
            return registries;
        }
    }

    /** A multiplayer server entry. */
    public static class ServerEntry {
        public final String field_3752;
        public final String field_3761;

        public ServerEntry(String name, String address) {
            this.field_3752 = name;
            this.field_3761 = address;
        }
    }

    /** The single-player server, with its world's save folder. */
    public static class IntegratedServer {
        private final Path saveDirectory;

        public IntegratedServer(Path saveDirectory) {
            this.saveDirectory = saveDirectory;
        }

        public Path method_27050(class_5218 kind) {
            return saveDirectory.resolve(kind.relativePath);
        }
    }
}
