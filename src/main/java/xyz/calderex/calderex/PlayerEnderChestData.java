/*
 * Keeps a 27-slot copy of the player's ender chest in a static array and persists it per world or
 * server as an NBT file in an enderchestheadsup folder. The current key picks the file: it hashes
 * the save path in singleplayer, or the server address and name in multiplayer, and most entry
 * points compute it lazily before first use. updateCache refreshes the array from an open
 * container and writes the file when anything differs. onServerChange saves under the old key
 * before switching, and readers get the live array from getEnderChestItems.
 */
package xyz.calderex.calderex;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;

import net.minecraft.class_1703;
import net.minecraft.class_1707;
import net.minecraft.class_1799;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_310;
import net.minecraft.class_5218;
import net.minecraft.class_5455;

public class PlayerEnderChestData {
    private static final class_310 client = class_310.method_1551();

    /**
     * The index is the slot number 0..26; null and empty stacks both mean an empty slot, and this
     * same array object is handed to callers of getEnderChestItems.
     */
    private static final class_1799[] cachedEnderChest = new class_1799[27];
    private static String currentServerKey = null;

    private static final String DATA_FOLDER = "enderchestheadsup";
    private static final String FILE_EXTENSION = ".dat";

    /**
     * Singleplayer hashes the world path, falling back to a fixed key when the server or path is
     * null. Multiplayer hashes the address and name joined by an underscore, so one address saved
     * under two names gets two files.
     */
    private static String generateServerKey() {
        if (client.method_1542()) {
            if(client.method_1576() != null && client.method_1576().method_27050(class_5218.field_24188) != null) {
                return "singleplayer_" + hashString(client.method_1576().method_27050(class_5218.field_24188).toString());
            }
            return "singleplayer_default";
        } else if (client.method_1558() != null) {
            String address = client.method_1558().field_3761;
            String name = client.method_1558().field_3752;
            return "multiplayer_" + hashString(address + "_" + name);
        }
        return "multiplayer_unknown";
    }

    private static String hashString(String input) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] hash = md.digest(input.getBytes());
            StringBuilder hexString = new StringBuilder();
            for (byte b : hash) {
                // 0xff & b turns a negative byte into 0..255, and the zero pad keeps two digits
                // per byte: byte -1 gives ff and byte 10 gives 0a, so the key is always 32 hex
                // digits.
                String hex = Integer.toHexString(0xff & b);
                if (hex.length() == 1) hexString.append('0');
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            // The fallback keeps the raw input but replaces any character other than letters,
            // digits, underscore and hyphen, so it can still be used as a file name.
            return input.replaceAll("[^a-zA-Z0-9_-]", "_");
        }
    }

    private static File getDataDirectory() {
        File gameDir = client.field_1697;
        File dataDir = new File(gameDir, DATA_FOLDER);
        if (!dataDir.exists()) {
            dataDir.mkdirs();
        }
        return dataDir;
    }

    /**
     * Fixes the key on first use; it then stays until onServerChange or a reset in updateCache
     * replaces it.
     */
    private static File getCurrentServerFile() {
        if (currentServerKey == null) {
            currentServerKey = generateServerKey();
        }
        return new File(getDataDirectory(), currentServerKey + FILE_EXTENSION);
    }

    /**
     * Writes all 27 slots, each as a compound carrying a Slot number, so an empty slot is stored
     * as a compound holding only Slot. Registries are read from client.field_1687, which must be
     * non-null; IO failures are logged and not rethrown.
     */
    public static void saveToFile() {
        try {
            File file = getCurrentServerFile();
            class_2487 compound = new class_2487();

            class_2499 itemList = new class_2499();
            class_5455 registries = client.field_1687.method_30349();
            for (int i = 0; i < 27; i++) {
                class_2487 itemCompound = new class_2487();
                if (cachedEnderChest[i] != null && !cachedEnderChest[i].method_7960()) {
                    itemCompound = (class_2487) cachedEnderChest[i].method_57358(registries);
                }
                itemCompound.method_10569("Slot", i);
                itemList.add(itemCompound);
            }
            compound.method_10566("Items", itemList);

            // currentServerKey is already set here because getCurrentServerFile ran above.
            compound.method_10582("ServerKey", currentServerKey);
            compound.method_10544("LastSaved", System.currentTimeMillis());

            class_2507.method_30614(compound, file.toPath());
            EnderChestHeadsUPMod.LOGGER.info("Saved ender chest data for server: {}", currentServerKey);

        } catch (IOException e) {
            EnderChestHeadsUPMod.LOGGER.error("Failed to save ender chest data", e);
        }
    }

    /**
     * Replaces the whole cache from the current key's file; when no file exists the cache is
     * simply cleared.
     */
    public static void loadFromFile() {
        try {
            File file = getCurrentServerFile();
            if (!file.exists()) {
                EnderChestHeadsUPMod.LOGGER.info("No saved data found for server: {}", currentServerKey);
                Arrays.fill(cachedEnderChest, null);
                return;
            }

            class_2487 compound = class_2507.method_30613(file.toPath(), class_2505.method_53898());

            // The 10 requests a list of NBT compound tags.
            class_2499 itemList = compound.method_10554("Items", 10);
            class_5455 registries = client.field_1687.method_30349();

            // Clearing before the loop means slots missing from the file end up empty instead of
            // keeping the previous server's items.
            Arrays.fill(cachedEnderChest, null);

            for (int i = 0; i < itemList.size() && i < 27; i++) {
                class_2487 itemCompound = itemList.method_10602(i);

                int slot = itemCompound.method_10550("Slot");
                if (slot >= 0 && slot < 27) {
                    itemCompound.method_10551("Slot");
                    // Slot is removed first, so a compound that held only Slot, which is how
                    // saveToFile writes an empty slot, is now empty and leaves the slot null.
                    // Indices outside 0..26 are skipped.
                    if (!itemCompound.method_33133()) cachedEnderChest[slot] = class_1799.method_57359(registries, itemCompound);
                }
            }

            long lastSaved = compound.method_10537("LastSaved");
            EnderChestHeadsUPMod.LOGGER.info("Loaded ender chest data for server: {} (saved: {})",
                    currentServerKey, new Date(lastSaved));

        } catch (IOException e) {
            EnderChestHeadsUPMod.LOGGER.error("Failed to load ender chest data", e);
        }
    }

    /**
     * Order matters: the old key's items are saved before the key changes, otherwise they would be
     * written into the new server's file.
     */
    public static void onServerChange() {
        if (currentServerKey != null) {
            saveToFile();
        }
        currentServerKey = generateServerKey();

        loadFromFile();
    }

    /**
     * A true reset discards the cache and reloads from a freshly computed key, ignoring handler;
     * null counts as false. Otherwise a class_1707 container has its first 27 slots copied into
     * the cache.
     */
    public static void updateCache(class_1703 handler, Boolean reset) {
        if (reset != null && reset) {
            Arrays.fill(cachedEnderChest, null);
            currentServerKey = generateServerKey();

            loadFromFile();
        } else if (handler instanceof class_1707 container) {
            // Loading first gives the comparison the stored items, so opening an unchanged chest
            // for the first time does not trigger a save.
            if (currentServerKey == null) {
                currentServerKey = generateServerKey();
                loadFromFile();
            }

            boolean hasChanges = false;
            // Stops at the first slot that is null in the cache or fails class_1799.method_7973
            // against the container copy, so a null cached slot always counts as a change.
            for (int i = 0; i < 27; i++) {
                class_1799 newStack = container.method_7611(i).method_7677().method_7972();
                class_1799 oldStack = cachedEnderChest[i];

                if (oldStack == null) {
                    hasChanges = true;
                    break;
                }

                if (!class_1799.method_7973(oldStack, newStack)) {
                    hasChanges = true;
                    break;
                }
            }

            // The cache is overwritten with copies every time, even with no change, so later edits
            // to the container's stacks do not reach it.
            for (int i = 0; i < 27; i++) {
                cachedEnderChest[i] = container.method_7611(i).method_7677().method_7972();
            }

            if (hasChanges) {
                saveToFile();
            }
        }
    }

    /**
     * Returns the live array rather than a copy, so callers see later updates and any changes they
     * make land in the cache.
     */
    public static class_1799[] getEnderChestItems() {
        if (currentServerKey == null) {
            currentServerKey = generateServerKey();
            loadFromFile();
        }
        return cachedEnderChest;
    }

    public static String getCurrentServerKey() {
        if (currentServerKey == null) {
            currentServerKey = generateServerKey();
        }
        return currentServerKey;
    }

    public static void forceSave() {
        saveToFile();
    }

    // Cleanup
    public static void cleanupOldData(int daysOld) {
        File dataDir = getDataDirectory();
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(FILE_EXTENSION));

        if (files != null) {
            // Long factors keep the product from overflowing int: 30 days gives 30 * 86,400,000 =
            // 2,592,000,000 ms before now.
            long cutoffTime = System.currentTimeMillis() - (daysOld * 24L * 60L * 60L * 1000L);
            for (File file : files) {
                // Only .dat files in the data folder are checked, by modification time; a delete
                // that fails is not logged.
                if (file.lastModified() < cutoffTime) {
                    if (file.delete()) {
                        EnderChestHeadsUPMod.LOGGER.info("Deleted old data file: {}", file.getName());
                    }
                }
            }
        }
    }
}
