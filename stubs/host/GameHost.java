/*
 * Keeps the last mouse position between actions, so drag deltas and screen rendering both use it.
 * A bad action line is printed and skipped. Input ends at quit or end of stream, and the stopping
 * listeners run after that.
 */
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;
import net.minecraft.Item;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_437;
import net.minecraft.class_465;

/**
 * The start, part of the stand-in in stubs/: it does the host's part, which the game and its mod loader
 * do where they can be had. It creates the client, loads the entrypoints that fabric.mod.json names as
 * the loader does, then reads actions from standard input, one a line, carries each out as the game
 * would and prints what the game would show. Arguments: [game folder] [--lang=(code)] [--datagen].
 */
public class GameHost {
    private final class_310 client;
    private final class_437 titleScreen = new class_437(class_2561.method_30163("Title screen"));
    private double mouseX;
    private double mouseY;

    private GameHost(class_310 client) {
        this.client = client;
    }

    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        File gameDir = new File(Arrays.stream(args).filter(a -> !a.startsWith("--")).findFirst().orElse("."));
        class_310 client = new class_310(gameDir.getAbsoluteFile());
        Arrays.stream(args).filter(a -> a.startsWith("--lang=")).forEach(a -> class_2561.languageCode = a.substring(7));
        if (Arrays.asList(args).contains("--datagen")) {
            for (Object entrypoint : entrypoints("fabric-datagen")) {
                ((DataGeneratorEntrypoint) entrypoint).onInitializeDataGenerator(new FabricDataGenerator());
                System.out.println("data generation ran: " + entrypoint.getClass().getName());
            }
            return;
        }
        for (Object entrypoint : entrypoints("client")) {
            ((ClientModInitializer) entrypoint).onInitializeClient();
        }
        new GameHost(client).run(new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)));
    }

    /** Creates each class that fabric.mod.json names under this entrypoint. */
    private static List<Object> entrypoints(String name) throws Exception {
        List<Object> created = new ArrayList<>();
        try (Reader in = new InputStreamReader(GameHost.class.getClassLoader().getResourceAsStream("fabric.mod.json"),
                StandardCharsets.UTF_8)) {
            JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
            for (JsonElement className : entrypoints.getAsJsonArray(name)) {
                created.add(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
            }
        }
        return created;
    }

    private void run(BufferedReader in) throws IOException {
        client.method_1507(titleScreen);
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            try {
                if (!line.isBlank() && !act(line.trim())) {
                    System.out.println("unknown action, skipped: " + line);
                }
            } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
                System.out.println("cannot do, skipped: " + line + " (" + e + ")");
            }
        }
        for (ClientLifecycleEvents.ClientStopping listener : ClientLifecycleEvents.CLIENT_STOPPING.listeners()) {
            listener.onClientStopping(client);
        }
    }

    private boolean act(String line) {
        String[] words = line.split("\\s+");
        switch (words[0]) {
            case "world" -> join(null, new class_310.IntegratedServer(
                    new File(client.field_1697, "saves/" + line.substring(6).trim()).toPath()));
            case "server" -> join(new class_310.ServerEntry(line.split("\\s+", 3)[2], words[1]), null);
            case "leave" -> {
                client.field_1687 = null;
                client.field_1724 = null;
                client.serverEntry = null;
                client.integratedServer = null;
                client.method_1507(titleScreen);
            }
            case "hand" -> {
                if (client.field_1724 == null) {
                    throw new IllegalArgumentException("no world is loaded");
                }
                class_1799 stack = stack(words, 2);
                switch (words[1]) {
                    case "main" -> client.field_1724.mainHand = stack;
                    case "off" -> client.field_1724.offHand = stack;
                    default -> throw new IllegalArgumentException("a hand is main or off");
                }
            }
            case "open" -> {
                String[] parts = line.substring(4).split(",");
                class_1707 handler = new class_1707(27);
                for (int i = 1; i < parts.length; i++) {
                    String[] slot = parts[i].trim().split("\\s+");
                    handler.method_7611(Integer.parseInt(slot[0])).stack = stack(slot, 1);
                }
                client.method_1507(new class_465<>(handler, class_2561.method_30163(parts[0].trim())));
            }
            case "slot" -> {
                if (!(client.field_1755 instanceof class_465<?> screen && screen.method_17577() instanceof class_1707 handler)) {
                    throw new IllegalArgumentException("no container is open");
                }
                handler.method_7611(Integer.parseInt(words[1])).stack = stack(words, 2);
            }
            case "close" -> client.method_1507(null);
            case "press" -> {
                // GLFW's letter keys are their upper-case character codes; key bindings see no press while a screen is open.
                int key = Character.toUpperCase(words[1].charAt(0));
                if (client.field_1755 != null) {
                    System.out.println("a screen is open: key bindings don't see the key");
                } else {
                    for (class_304 binding : KeyBindingHelper.BINDINGS) {
                        if (binding.keyCode == key) {
                            binding.press();
                        }
                    }
                }
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                    for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) {
                        listener.onEndTick(client);
                    }
                }
            }
            case "render" -> render();
            case "size" -> {
                client.window.width = Integer.parseInt(words[1]);
                client.window.height = Integer.parseInt(words[2]);
                client.method_1507(client.field_1755); // the open screen is set again at the new size
            }
            case "click", "drag", "release" -> mouse(words[0], Double.parseDouble(words[1]), Double.parseDouble(words[2]));
            default -> {
                return false;
            }
        }
        return true;
    }

    /** A stack from words: item id, then a count (1 when left out). */
    private static class_1799 stack(String[] words, int from) {
        return new class_1799(Item.of(words[from]), words.length > from + 1 ? Integer.parseInt(words[from + 1]) : 1);
    }

    private void join(class_310.ServerEntry server, class_310.IntegratedServer integratedServer) {
        client.serverEntry = server;
        client.integratedServer = integratedServer;
        client.field_1687 = new class_310.World();
        client.field_1724 = new class_310.Player();
        client.method_1507(null);
        for (ClientPlayConnectionEvents.Join listener : ClientPlayConnectionEvents.JOIN.listeners()) {
            // The join listeners get null for the network handler and packet sender here, where
            // Fabric passes the live ones.
            listener.onPlayReady(null, null, client);
        }
    }

    private void render() {
        System.out.println("frame " + client.window.width + "x" + client.window.height);
        class_332 context = new class_332();
        if (client.field_1687 != null) {
            for (HudRenderCallback listener : HudRenderCallback.EVENT.listeners()) {
                // The tick delta is always 0 here, where the game passes the frame's partial tick.
                listener.onHudRender(context, 0f);
            }
        }
        if (client.field_1755 != null) {
            System.out.println("screen \"" + client.field_1755.method_25440().getString() + "\"");
            client.field_1755.method_25394(context, (int) mouseX, (int) mouseY, 0f);
        }
        System.out.println("end of frame");
    }

    private void mouse(String action, double x, double y) {
        class_437 screen = client.field_1755;
        if (screen == null) {
            throw new IllegalArgumentException("no screen is open");
        }
        switch (action) {
            // Every click, drag and release uses mouse button 0, where the game passes whichever
            // button was used.
            case "click" -> screen.method_25402(x, y, 0);
            case "drag" -> screen.method_25403(x, y, 0, x - mouseX, y - mouseY);
            default -> screen.method_25406(x, y, 0);
        }
        mouseX = x;
        mouseY = y;
    }
}
