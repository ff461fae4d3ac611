package xyz.calderex.calderex;

import java.util.Objects;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;
import net.minecraft.class_1707;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_3675;
import net.minecraft.class_437;
import net.minecraft.class_465;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Client entrypoint that registers keys, HUD drawing, cache refresh from the open screen, and
 * per-connection handling of stored data.
 */
public class EnderChestHeadsUPMod implements ClientModInitializer {
    public static final String MOD_ID = "enderchestheadsup";

    public static final class_2960 TEXTURE = class_2960.method_60655(MOD_ID, "textures/gui/container.png");
    public static final class_2960 VERTICAL_TEXTURE = class_2960.method_60655(MOD_ID, "textures/gui/verticalcontainer.png");
    
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    
    // Track server changes
    private String lastServer = "";
    /**
     * Starts false with lastServer empty, so the first join of a session normally counts as a
     * change.
     */
    private boolean wasInSingleplayer = false;
    private static final class_310 client = class_310.method_1551();

    private static class_304 configKey;
    private static class_304 saveKey;
    
    @Override
    public void onInitializeClient() {
        LOGGER.info("Initializing EnderChest HeadsUp Mod with persistence!");
        
        // Initialize config
        ModConfig.getInstance();

        configKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.enderchestheadsup.config", // Translation key
            class_3675.class_307.field_1668, // Input type
            GLFW.GLFW_KEY_K,                // Key
            "category.enderchestheadsup.keybinds"
        ));

        // Manual save keybinding
        saveKey = KeyBindingHelper.registerKeyBinding(new class_304(
            "key.enderchestheadsup.save",
            class_3675.class_307.field_1668,
            GLFW.GLFW_KEY_L, // Default to L for save 
            "category.enderchestheadsup.keybinds"
        ));

        // Render enderchest GUI data as HudRenderCallback
        HudRenderCallback.EVENT.register((drawContext, tickDelta) -> {
            // The mouse position is passed as 0,0, and render ignores it anyway.
            EnderChestHeadsUP.render(drawContext, 0, 0);
        });
        
        // Register client tick event to update ender chest data
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Refreshes the cache every tick while the screen is open, so the HUD shows the latest
            // contents after it closes.
            class_437 currentScreen = client.field_1755;

            if (currentScreen instanceof class_465<?> screen) {
                var screenHandler = screen.method_17577();
                
                // If screen is a container and its title is the ender chest's
                if (screenHandler instanceof class_1707 container) {
                    // Detection rests on the exact title text, in the game's language. Any matching
                    // container screen with this title updates the cache, and a differently titled one
                    // never does.
                    if (screen.method_25440().getString().equals(class_2561.method_43471("container.enderchest").getString())) {
                        PlayerEnderChestData.updateCache(container, null);
                    }
                }
            }
            
            // Handle config key
            if (configKey.method_1436()) {
                class_310.method_1551().method_1507(new ModConfigScreen(client.field_1755));
            }

            // Handle manual save key
            if (saveKey.method_1436()) {
                // The save happens even without a player; only the chat confirmation needs one.
                PlayerEnderChestData.forceSave();
                if (client.field_1724 != null) {
                    client.field_1724.method_43496(class_2561.method_30163("§a[EnderChest] Data saved manually!"));
                }
            }
        });
        
        // Server detection and data persistence
        ClientPlayConnectionEvents.JOIN.register((handler, sender, client) -> {
            // Multiplayer means a server entry exists. If neither state holds, a warning is logged
            // and tracking stays untouched.
            boolean isMultiplayer = client.method_1558() != null;
            boolean isSingleplayer = client.method_1542();
            
            if (!isMultiplayer && !isSingleplayer) {
                LOGGER.warn("Undefined connection state detected!");
                return;
            }
            
            boolean shouldReset = false;
            String connectionInfo = "";
            
            if (isMultiplayer) {
                // The address string is what decides whether a rejoin is the same server.
                String serverAddress = Objects.requireNonNull(client.method_1558()).field_3761;
                connectionInfo = "multiplayer: " + serverAddress;
                
                // Check if switching from singleplayer to multiplayer
                if (wasInSingleplayer) {
                    shouldReset = true;
                    LOGGER.info("Switched from singleplayer to multiplayer: {}", serverAddress);
                } else if (!serverAddress.equals(lastServer)) {
                    shouldReset = true;
                    LOGGER.info("Joined different server: {} (was: {})", serverAddress, lastServer);
                } else {
                    LOGGER.info("Rejoined same server: {}", serverAddress);
                }
                
                lastServer = serverAddress;
                wasInSingleplayer = false;
                
            } else {
                connectionInfo = "singleplayer world";
                
                // Check if switching from multiplayer to singleplayer
                if (!wasInSingleplayer) {
                    shouldReset = true;
                    LOGGER.info("Switched from multiplayer to singleplayer");
                } else {
                    LOGGER.info("Rejoined singleplayer world");
                }
                
                wasInSingleplayer = true;
                // Clearing the address means the next multiplayer join always resets, even to the
                // previous server.
                lastServer = "";
            }
            
            // Server change (load data or backup)
            if (shouldReset) {
                // onServerChange runs only when the context changed. A rejoin just logs the
                // current key.
                PlayerEnderChestData.onServerChange();
                LOGGER.info("Server change detected - data persistence handled for: {}", connectionInfo);
            } else {
                String currentKey = PlayerEnderChestData.getCurrentServerKey();
                LOGGER.info("Rejoined same context: {} (key: {})", connectionInfo, currentKey);
            }
            
            // Send chat message about data state
            scheduleWelcomeMessage(connectionInfo, shouldReset);
        });

        // Save when the game quits; saving reads the loaded world's registries, so only with a world
        ClientLifecycleEvents.CLIENT_STOPPING.register(client -> {
            if (client.field_1687 != null) {
                onShutdown();
            }
        });

        PlayerEnderChestData.cleanupOldData(30);
        
        LOGGER.info("EnderChest HeadsUp Mod initialization complete!");
    }
    
    /**
     * Sends the message once, on the first tick at or after 60 where a player exists. Until then
     * it keeps counting.
     */
    private void scheduleWelcomeMessage(String connectionInfo, boolean wasReset) {
        // Wait a bit for the world to fully load
        final int WAIT_TICKS = 60; // 3 seconds at 20 TPS
        int[] ticksWaited = {0}; // Array to allow modification in lambda
        boolean[] messageSent = {false}; // Flag to ensure the message is sent only once
        
        ClientTickEvents.END_CLIENT_TICK.register(new ClientTickEvents.EndTick() {
            @Override
            public void onEndTick(class_310 client) {
                if (messageSent[0]) {
                    return; // Already done, no need to continue
                }
                
                ticksWaited[0]++;
                if (ticksWaited[0] >= WAIT_TICKS && client.field_1724 != null) {
                    PlayerEnderChestData.getCurrentServerKey();
                    // A changed context reads "data loaded", while a rejoin reads "data restored".
                    String message = String.format(
                        "§b[EnderChest] Connected to %s %s§r",
                        connectionInfo,
                        wasReset ? "§e(data loaded)" : "§a(data restored)"
                    );
                    
                    client.field_1724.method_43496(class_2561.method_30163(message));
                    
                    messageSent[0] = true;
                }
            }
        });
    }
    
    // Utility method for logging with chat message
    private void sendMessage(String message) {
        if (client.field_1724 != null) {
            client.field_1724.method_43496(class_2561.method_30163(message));
        }
        LOGGER.info(message);
    }
    
    public void onShutdown() {
        // Force save data when mod shuts down
        PlayerEnderChestData.forceSave();
        LOGGER.info("EnderChest HeadsUp Mod shutting down - data saved");
    }
}
