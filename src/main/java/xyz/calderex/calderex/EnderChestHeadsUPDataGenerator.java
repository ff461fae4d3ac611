/*
 * Registers a Fabric data generator entry point whose hook does nothing, so no data gets
 * generated.
 */
package xyz.calderex.calderex;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class EnderChestHeadsUPDataGenerator implements DataGeneratorEntrypoint {
    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
    }
}
