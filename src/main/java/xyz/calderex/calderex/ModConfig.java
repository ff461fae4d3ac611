/*
 * Holds the HUD panel's placement and display settings in one lazily loaded instance, backed by a
 * JSON file in the Fabric config directory. The first getInstance call reads that file with Gson,
 * or writes the defaults when it is absent. After that, each setter changes one field and
 * immediately rewrites the whole file. calculatePosition combines the anchor, offsets and
 * mini-mode scale into the panel's top-left screen coordinates. Read and write failures are
 * printed to standard error and leave the in-memory settings unchanged.
 */
package xyz.calderex.calderex;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import net.fabricmc.loader.api.FabricLoader;

public class ModConfig {
    
    public enum AnchorPoint {
        LEFT_TOP, LEFT_CENTER, LEFT_BOTTOM,
        MIDDLE_TOP, MIDDLE_CENTER, MIDDLE_BOTTOM,
        RIGHT_TOP, RIGHT_CENTER, RIGHT_BOTTOM
    }
    
    /**
     * The anchor picks the left, middle or right column and the top, center or bottom row. The
     * offsets are then added in screen pixels and may be negative.
     */
    private AnchorPoint anchorPoint = AnchorPoint.MIDDLE_BOTTOM;
    private int offsetX = 0;
    private int offsetY = 0;
    private boolean transparent = true;
    private boolean vertical = false;
    private boolean miniMode = false;
    private boolean showOnlyHover = false;

    /**
     * Stays null until the first getInstance call, which loads it once for the rest of the
     * session.
     */
    private static ModConfig instance;
    
    private static final File CONFIG_FILE = FabricLoader.getInstance()
        .getConfigDir().resolve("enderchest_headsup.json").toFile();
    
    private ModConfig() {
        // Private constructor for singleton
    }
    
    public static ModConfig getInstance() {
        if (instance == null) {
            instance = loadConfig();
        }
        return instance;
    }

    public AnchorPoint getAnchorPoint() {
        return anchorPoint;
    }

    public void setAnchorPoint(AnchorPoint anchorPoint) {
        this.anchorPoint = anchorPoint;
        saveConfig();
    }

    public int getOffsetX() {
        return offsetX;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        saveConfig();
    }

    public boolean isShowOnlyHover() {
        return showOnlyHover;
    }

    public void setShowOnlyHover(boolean showOnlyHover) {
        this.showOnlyHover = showOnlyHover;
        saveConfig();
    }

    public boolean isTransparent() {
        return transparent;
    }

    public void setTransparent(boolean transparent) {
        this.transparent = transparent;
        saveConfig();
    }

    public boolean isVertical() {
        return vertical;
    }

    public void setVertical(boolean vertical) {
        this.vertical = vertical;
        saveConfig();
    }

    public boolean isMiniMode() {
        return miniMode;
    }

    public void setMiniMode(boolean miniMode) {
        this.miniMode = miniMode;
        saveConfig();
    }

    public int getOffsetY() {
        return offsetY;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
        saveConfig();
    }

    /**
     * Mini mode draws the panel at half size; otherwise it is full size.
     */
    public float getScale() {
        return miniMode ? 0.5f : 1.0f;
    }
    
    /**
     * Gson skips static fields, so only the anchor, the offsets and the four flags are written.
     * FileWriter truncates the old file before writing.
     */
    public void saveConfig() {
        try {
            Gson gson = new GsonBuilder().setPrettyPrinting().create();
            String json = gson.toJson(this);
            
            if (!CONFIG_FILE.exists()) {
                CONFIG_FILE.getParentFile().mkdirs();
                CONFIG_FILE.createNewFile();
            }
            
            try (FileWriter writer = new FileWriter(CONFIG_FILE)) {
                writer.write(json);
            }
        } catch (IOException e) {
            System.err.println("Failed to save config: " + e.getMessage());
        }
    }
    
    private static ModConfig loadConfig() {
        ModConfig config = new ModConfig();
        
        if (CONFIG_FILE.exists()) {
            try (FileReader reader = new FileReader(CONFIG_FILE)) {
                Gson gson = new Gson();
                ModConfig loaded = gson.fromJson(reader, ModConfig.class);
                // fromJson returns null for an empty file, which keeps the defaults.
                if (loaded != null) {
                    // An anchor that names no AnchorPoint reads as null, and keeps the default.
                    if (loaded.anchorPoint == null) {
                        loaded.anchorPoint = config.anchorPoint;
                    }
                    config = loaded;
                }
            } catch (IOException | JsonParseException e) {
                // A file that isn't valid JSON keeps the defaults too.
                System.err.println("Failed to load config: " + e.getMessage());
            }
        } else {
            // Save default config
            config.saveConfig();
        }
        
        return config;
    }
    
    public int[] calculatePosition(int screenWidth, int screenHeight, int elementWidth, int elementHeight) {
        int x = 0, y = 0;
        
        // The cast truncates, so a 67-high panel in mini mode becomes 33 rather than 33.5.
        int scaledWidth = (int)(elementWidth * getScale());
        int scaledHeight = (int)(elementHeight * getScale());
        
        // Calculate X position
        switch (anchorPoint) {
            case LEFT_TOP:
            case LEFT_CENTER:
            case LEFT_BOTTOM:
                // Left anchors keep a fixed 15-pixel margin whatever the panel's size.
                x = 15 + offsetX;
                break;
            case MIDDLE_TOP:
            case MIDDLE_CENTER:
            case MIDDLE_BOTTOM:
                // Example: a 427-wide screen and a full-size 176-wide panel give (427 - 176) / 2 =
                // 125, plus offsetX.
                x = (screenWidth - scaledWidth) /  2 + offsetX;
                break;
            case RIGHT_TOP:
            case RIGHT_CENTER:
            case RIGHT_BOTTOM:
                x = screenWidth - scaledWidth - 15 + offsetX;
                break;
        }
        
        // Calculate Y position
        switch (anchorPoint) {
            case LEFT_TOP:
            case MIDDLE_TOP:
            case RIGHT_TOP:
                y = 15 + offsetY;
                break;
            case LEFT_CENTER:
            case MIDDLE_CENTER:
            case RIGHT_CENTER:
                y = (screenHeight - scaledHeight) /  2 + offsetY;
                break;
            case LEFT_BOTTOM:
            case MIDDLE_BOTTOM:
            case RIGHT_BOTTOM:
                // Example: a 240-high screen and a 33-high mini panel give 240 - 33 - 15 = 192,
                // which leaves 15 pixels below the panel before offsetY.
                y = screenHeight - scaledHeight - 15 + offsetY;
                break;
        }
        
        // Nothing clamps these values, so large offsets can move the panel past the screen edge.
        return new int[]{x, y};
    }
}
