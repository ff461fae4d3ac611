package xyz.calderex.calderex;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_757;

/**
 * Draws the cached ender chest contents as a HUD panel. All drawing after one translate and scale
 * happens in the panel's unscaled 176x67 space.
 */
public class EnderChestHeadsUP {
    private static final class_310 client = class_310.method_1551();
    
    private static final int BACKGROUND_WIDTH = 176;
    private static final int BACKGROUND_HEIGHT = 67;
    
    /**
     * An empty array also returns true, so zero slots count as nothing cached. A null array
     * throws.
     */
    public static boolean isArrayFullOfNulls(Object[] array) {
        for (Object element : array) {
            if (element != null) return false;
        }
        return true;
    }
    
    /**
     * mouseX and mouseY are not read. Returns early with no player or world, and in hover-only
     * mode when getHoveredEnderChest finds no match in either hand.
     */
    public static void render(class_332 context, int mouseX, int mouseY) {
        if (client.field_1724 == null || client.field_1687 == null) {
            return;
        }
        ModConfig config = ModConfig.getInstance();

        if (config.isShowOnlyHover()) {
            if (getHoveredEnderChest() == null) {
                return;
            }
        }

        // Calculate position
        float scale = config.getScale();
        
        // Passes the unscaled size because calculatePosition applies the scale itself. For
        // example, mini mode turns 176x67 into 88x33, and a vertical panel is 67x176.
        int[] position = config.calculatePosition(
            client.method_22683().method_4486(), 
            client.method_22683().method_4502(), 
            config.isVertical() ? BACKGROUND_HEIGHT : BACKGROUND_WIDTH, 
            config.isVertical() ? BACKGROUND_WIDTH : BACKGROUND_HEIGHT
        );
        
        int x = position[0];
        int y = position[1];

        String emptyText = "Open an EChest to load!";

        // Get ender chest items
        class_1799[] enderChestItems = PlayerEnderChestData.getEnderChestItems();

        // Apply scaling and draw background
        context.method_51448().method_22903();
        // Translating before scaling keeps the offset in screen pixels while everything after it
        // is in panel pixels.
        context.method_51448().method_46416(x, y, 0.0f);
        context.method_51448().method_22905(scale, scale, 1.0f);
        // Transparent mode skips the background and the empty hint, but items below still draw.
        if(!config.isTransparent()) {
            RenderSystem.setShader(class_757::method_34542);
            RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);

            if(config.isVertical()) {
                // Vertical
                RenderSystem.setShaderTexture(0, EnderChestHeadsUPMod.VERTICAL_TEXTURE);
                // The vertical texture swaps the dimensions to 67x176. Texture size equals drawn
                // size, so the image maps 1:1.
                context.method_25290(EnderChestHeadsUPMod.VERTICAL_TEXTURE, 0, 0, 0.0f, 0.0f,
                        BACKGROUND_HEIGHT, BACKGROUND_WIDTH, BACKGROUND_HEIGHT, BACKGROUND_WIDTH);

                // Nothing cached yet: dim the background and show a hint
                if (isArrayFullOfNulls(enderChestItems)) {
                    // The 0xAA alpha makes the dim layer about two-thirds opaque over the texture.
                    context.method_25294(
                        0, 
                        0, 
                        BACKGROUND_HEIGHT,
                        BACKGROUND_WIDTH,
                        0xAA555555
                    );

                    // Center the text inside the 67x176 background
                    context.method_51433(
                        client.field_1772, 
                        emptyText, 
                        (BACKGROUND_HEIGHT - client.field_1772.method_1727(emptyText)) / 2, 
                        (BACKGROUND_WIDTH - client.field_1772.field_2000) / 2, 
                        0xFFFFFFFF, 
                        true
                    );
                }
            } else {
                // Horizontal
                RenderSystem.setShaderTexture(0, EnderChestHeadsUPMod.TEXTURE);
                context.method_25290(EnderChestHeadsUPMod.TEXTURE, 0, 0, 0.0f, 0.0f,
                        BACKGROUND_WIDTH, BACKGROUND_HEIGHT, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);

                // Nothing cached yet: dim the background and show a hint
                if (isArrayFullOfNulls(enderChestItems)) {
                    context.method_25294(
                        0,
                        0,
                        BACKGROUND_WIDTH, 
                        BACKGROUND_HEIGHT,
                        0xAA555555
                    );

                    // Center the text inside the 176x67 background
                    context.method_51433(
                        client.field_1772, 
                        emptyText, 
                        (BACKGROUND_WIDTH - client.field_1772.method_1727(emptyText)) / 2, 
                        (BACKGROUND_HEIGHT - client.field_1772.field_2000) / 2, 
                        0xFFFFFFFF, 
                        true
                    );
                }
            }
        }

        // Inventory index starts from x: 8, y: 7
        // If vertical, then columns and rows are swapped
        if(config.isVertical()) {
            // Vertical
            for (int column = 0; column < 9; ++column) {
                // Slot order stays row-major, with index = row * 9 + column. Here the 9 columns
                // run down and the 3 rows run across, so slot 11 draws at x 26, y 43.
                for (int row = 0; row < 3; ++row) {
                    int itemIndex = row * 9 + column;

                    // Assumes the cached array holds at least 27 entries. A shorter one throws.
                    class_1799 stack = enderChestItems[itemIndex];
                    if (stack != null && !stack.method_7960()) {
                        // Render item with proper scaling already applied
                        int itemX = 8 + row * 18;
                        int itemY = 7 + column * 18;
                        
                        // Draw item
                        context.method_51427(stack, itemX, itemY);

                        // Draw stack count and durability overlay
                        context.method_51431(client.field_1772, stack, itemX, itemY);
                    }
                }
            }
        } else {
            // Horizontal
            for (int row = 0; row < 3; ++row) {
                for (int column = 0; column < 9; ++column) {
                    // Slot 11 (row 1, column 2) draws at x 44, y 25.
                    int itemIndex = row * 9 + column;

                    class_1799 stack = enderChestItems[itemIndex];
                    if (stack != null && !stack.method_7960()) {
                        // Render item with proper scaling already applied
                        int itemX = 8 + column * 18;
                        int itemY = 7 + row * 18;

                        // Draw item
                        context.method_51427(stack, itemX, itemY);

                        // Draw stack count and durability overlay
                        context.method_51431(client.field_1772, stack, itemX, itemY);
                    }
                }
            }
        }
        
        // Reset matrix
        context.method_51448().method_22909();
    }
    
    /**
     * The main hand wins when both hands match. Returns null, not an empty stack, when neither
     * matches.
     */
    private static class_1799 getHoveredEnderChest() {
        class_1799 mainHand = client.field_1724.method_6047();
        class_1799 offHand = client.field_1724.method_6079();
        
        if (mainHand.method_7909() == class_1802.field_8466) {
            return mainHand;
        }
        if (offHand.method_7909() == class_1802.field_8466) {
            return offHand;
        }
        return null;
    }
}
