package net.fabricmc.loader.api;

import java.nio.file.Path;

import net.minecraft.class_310;

/** Stand-in for the Fabric loader: the config folder is config/ in the game folder, the client's run directory. */
public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return class_310.method_1551().field_1697.toPath().resolve("config");
    }
}
