package net.fabricmc.fabric.api.datagen.v1;

/** Stand-in for Fabric's data generator: the mod adds no providers to it, so it needs none. */
public class FabricDataGenerator {
}
