/*
 * Builds a settings screen that edits the shared ModConfig instance directly and shows a scaled
 * preview of the overlay where it will appear. The init method stacks the widgets down the centre.
 * Each control that can move the preview calls updatePreviewPosition, which asks the config for
 * the new corner and refreshes the offset labels: the anchor, vertical, mini mode and
 * show-only-hover buttons, the two sliders, and dragging. Dragging the preview and moving a slider
 * both write the X and Y offsets, and a drag pushes the new values back into the sliders so the
 * two stay in step. Closing the screen returns to the parent screen.
 */
package xyz.calderex.calderex;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_332;
import net.minecraft.class_357;
import net.minecraft.class_4185;
import net.minecraft.class_437;
import net.minecraft.class_5244;
import net.minecraft.class_7842;

public class ModConfigScreen extends class_437 {
    private static final class_2960 TEXTURE = class_2960.method_60655("minecraft", "textures/gui/options_background.png");
    private final class_437 parent;
    private final ModConfig config;

    /**
     * Top-left corner of the preview in screen pixels, set only by updatePreviewPosition and read
     * by both the click test and the draw code.
     */
    private int previewX;
    private int previewY;
    private static final int PREVIEW_WIDTH = 176;
    private static final int PREVIEW_HEIGHT = 67;
    private static final class_2960 PREVIEW_TEXTURE = EnderChestHeadsUPMod.TEXTURE;

    private static final int BUTTON_WIDTH = 150;
    private static final int BUTTON_HEIGHT = 20;
    private static final int SLIDER_WIDTH = 150;
    private static final int SLIDER_HEIGHT = 20;
    private static final int SPACING = 4;
    private static final int OFFSET_MIN = -100;
    private static final int OFFSET_MAX = 100;

    /**
     * Drag state: a left press inside the preview keeps the mouse position and offsets of that
     * moment, so each drag event moves the offsets by the total distance from the press rather
     * than by the per-event delta.
     */
    private boolean isDragging = false;
    private int dragStartX = 0;
    private int dragStartY = 0;
    private int initialOffsetX = 0;
    private int initialOffsetY = 0;

    private class_7842 xOffsetLabel;
    private class_7842 yOffsetLabel;

    public ModConfigScreen(class_437 parent) {
        super(class_2561.method_43471("screen.enderchestheadsup.config"));
        this.parent = parent;
        this.config = ModConfig.getInstance();
    }

    @Override
    protected void method_25426() {
        int centerX = this.field_22789 / 2;
        int startY = 50;

        // Rows step down from y 50. The title takes 20, then each button sits 24 below the last
        // (20 tall plus 4 spacing), so anchor is at 70, transparency 94, vertical 118, mini mode
        // 142 and show-only-hover 166. Each offset label then takes 12 before its slider.
        int elementY = startY;

        // Title
        class_7842 titleLabel = new class_7842(centerX, elementY, 150, 10,
                class_2561.method_43471("screen.enderchestheadsup.config"), field_22793).method_48597();
        // Centres the label by moving its x left by half the text width; an 80-pixel text on a
        // 400-wide screen starts at 200 - 40 = 160.
        titleLabel.method_46421(centerX - field_22787.field_1772.method_27525(titleLabel.method_25369()) / 2);
        method_37063(titleLabel);

        elementY += 20;

        // Anchor point button
        class_4185 anchorButton = class_4185.method_46430(
                        class_2561.method_43469("options.enderchestheadsup.anchor", getAnchorName(config.getAnchorPoint())),
                        button -> {
                            ModConfig.AnchorPoint[] values = ModConfig.AnchorPoint.values();
                            // The modulo wraps the last anchor back to the first, so repeated
                            // clicks cycle through every AnchorPoint value in declaration order.
                            int nextIndex = (config.getAnchorPoint().ordinal() + 1) % values.length;
                            config.setAnchorPoint(values[nextIndex]);
                            button.method_25355(class_2561.method_43469("options.enderchestheadsup.anchor",
                                    getAnchorName(config.getAnchorPoint())));
                            updatePreviewPosition();
                        })
                .method_46434(centerX - BUTTON_WIDTH / 2, elementY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431();
        method_37063(anchorButton);

        elementY += BUTTON_HEIGHT + SPACING;

        // Transparent
        class_4185 transparencyToggle = class_4185.method_46430(
                        config.isTransparent() ?
                                class_2561.method_43471("options.enderchestheadsup.transparent.on") :
                                class_2561.method_43471("options.enderchestheadsup.transparent.off"),
                        button -> {
                            // Transparency only hides the texture in the preview and does not move
                            // it, so the preview position is not recalculated here.
                            config.setTransparent(!config.isTransparent());
                            button.method_25355(config.isTransparent() ?
                                    class_2561.method_43471("options.enderchestheadsup.transparent.on") :
                                    class_2561.method_43471("options.enderchestheadsup.transparent.off"));
                        })
                .method_46434(centerX - BUTTON_WIDTH / 2, elementY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431();
        method_37063(transparencyToggle);

        elementY += BUTTON_HEIGHT + SPACING;

        //Vertical
        class_4185 verticalToggle = class_4185.method_46430(
                        config.isVertical() ?
                                class_2561.method_43471("options.enderchestheadsup.vertical.on") :
                                class_2561.method_43471("options.enderchestheadsup.vertical.off"),
                        button -> {
                            config.setVertical(!config.isVertical());
                            EnderChestHeadsUPMod.LOGGER.info("vertical is now " + config.isVertical());
                            button.method_25355(config.isVertical() ?
                                    class_2561.method_43471("options.enderchestheadsup.vertical.on") :
                                    class_2561.method_43471("options.enderchestheadsup.vertical.off"));
                            updatePreviewPosition();
                        })
                .method_46434(centerX - BUTTON_WIDTH / 2, elementY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431();
        method_37063(verticalToggle);

        elementY += BUTTON_HEIGHT + SPACING;

        ///Mini mode
        class_4185 miniModeToggle = class_4185.method_46430(
                        config.isMiniMode() ?
                                class_2561.method_43471("options.enderchestheadsup.minimode.on") :
                                class_2561.method_43471("options.enderchestheadsup.minimode.off"),
                        button -> {
                            config.setMiniMode(!config.isMiniMode());
                            button.method_25355(config.isMiniMode() ?
                                    class_2561.method_43471("options.enderchestheadsup.minimode.on") :
                                    class_2561.method_43471("options.enderchestheadsup.minimode.off"));
                            updatePreviewPosition();
                        })
                .method_46434(centerX - BUTTON_WIDTH / 2, elementY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431();
        method_37063(miniModeToggle);

        elementY += BUTTON_HEIGHT + SPACING;


        ///Show only hover
        class_4185 showOnlyHoverToggle = class_4185.method_46430(
                        config.isShowOnlyHover() ?
                                class_2561.method_43471("options.enderchestheadsup.showonlyhover.on") :
                                class_2561.method_43471("options.enderchestheadsup.showonlyhover.off"),
                        button -> {
                            config.setShowOnlyHover(!config.isShowOnlyHover());
                            button.method_25355(config.isShowOnlyHover() ?
                                    class_2561.method_43471("options.enderchestheadsup.showonlyhover.on") :
                                    class_2561.method_43471("options.enderchestheadsup.showonlyhover.off"));
                            updatePreviewPosition();
                        })
                .method_46434(centerX - BUTTON_WIDTH / 2, elementY, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431();
        method_37063(showOnlyHoverToggle);

        elementY += BUTTON_HEIGHT + SPACING;


        // Offset X slider

        xOffsetLabel = new class_7842(centerX, elementY, 150, 10,
                class_2561.method_43469("options.enderchestheadsup.offsetx", config.getOffsetX()), field_22793).method_48597();
        xOffsetLabel.method_46421(centerX - field_22787.field_1772.method_27525(xOffsetLabel.method_25369()) / 2);
        method_37063(xOffsetLabel);

        elementY += 12;

        // The starting fraction maps the offset range -100..100 onto 0..1: an offset of 50 gives
        // (50 + 100) / 200 = 0.75, the same mapping updateFromConfig uses.
        IntSliderWidget xOffsetSlider = new IntSliderWidget(
                centerX - SLIDER_WIDTH / 2, elementY, SLIDER_WIDTH, SLIDER_HEIGHT,
                class_2561.method_43473(), (config.getOffsetX() - OFFSET_MIN) / (double)(OFFSET_MAX - OFFSET_MIN),
                OFFSET_MIN, OFFSET_MAX, "x");
        method_37063(xOffsetSlider);

        elementY += SLIDER_HEIGHT + SPACING;

        // Offset Y slider

        yOffsetLabel = new class_7842(centerX, elementY, 150, 10,
                class_2561.method_43469("options.enderchestheadsup.offsety", config.getOffsetY()), field_22793).method_48597();
        yOffsetLabel.method_46421(centerX - field_22787.field_1772.method_27525(yOffsetLabel.method_25369()) / 2);
        method_37063(yOffsetLabel);

        elementY += 12;

        IntSliderWidget yOffsetSlider = new IntSliderWidget(
                centerX - SLIDER_WIDTH / 2, elementY, SLIDER_WIDTH, SLIDER_HEIGHT,
                class_2561.method_43473(), (config.getOffsetY() - OFFSET_MIN) / (double)(OFFSET_MAX - OFFSET_MIN),
                OFFSET_MIN, OFFSET_MAX, "y");
        method_37063(yOffsetSlider);

        // The Done button is pinned 40 pixels above the bottom of the screen rather than following
        // elementY, so it does not move with the rows above.
        elementY += SLIDER_HEIGHT + SPACING;

        // "Done" button

        method_37063(class_4185.method_46430(
                        class_5244.field_24334,
                        button -> method_25419()
                )
                .method_46434(centerX - BUTTON_WIDTH / 2, this.field_22790 - 40, BUTTON_WIDTH, BUTTON_HEIGHT)
                .method_46431()
        );


        // Must run after both offset labels are created, because updatePreviewPosition writes into
        // them; it also places the preview for the current screen size.
        updatePreviewPosition();
    }

    /**
     * Turns the config's anchor and offsets into the preview's top-left corner, and shows the
     * offsets in their labels. It is called after every change that can move the preview.
     */
    private void updatePreviewPosition() {
        // calculatePosition gets the screen size and the unscaled preview size, swapped when
        // vertical; its result is read as x then y.
        int[] pos = config.calculatePosition(this.field_22789, this.field_22790, previewWidth(), previewHeight());
        this.previewX = pos[0];
        this.previewY = pos[1];
        xOffsetLabel.method_25355(class_2561.method_43469("options.enderchestheadsup.offsetx", config.getOffsetX()));
        xOffsetLabel.method_46421(this.field_22789 / 2 - field_22787.field_1772.method_27525(xOffsetLabel.method_25369()) / 2);
        yOffsetLabel.method_25355(class_2561.method_43469("options.enderchestheadsup.offsety", config.getOffsetY()));
        yOffsetLabel.method_46421(this.field_22789 / 2 - field_22787.field_1772.method_27525(yOffsetLabel.method_25369()) / 2);
    }

    /** The preview's unscaled size as drawn: 176x67, or 67x176 when vertical. */
    private int previewWidth() {
        return config.isVertical() ? PREVIEW_HEIGHT : PREVIEW_WIDTH;
    }

    /**
     * Mirrors previewWidth: 67 normally, 176 when vertical.
     */
    private int previewHeight() {
        return config.isVertical() ? PREVIEW_WIDTH : PREVIEW_HEIGHT;
    }

    /**
     * Goes back to the screen that opened this one; the controls have already written their
     * changes into the config as they were used.
     */
    @Override
    public void method_25419() {
        if (this.field_22787 != null) {
            this.field_22787.method_1507(this.parent);
        }
    }

    /**
     * A left press inside the scaled preview box starts a drag and consumes the click. Any other
     * button, or a press outside the box, goes to the normal widget handling so buttons and
     * sliders still work.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button == 0) { // Left click
            float scale = config.getScale();
            // The hit box uses the scaled size, the same size drawn in method_25394; at scale 0.5
            // it is 88 by 33, turned on its side when vertical.
            int scaledWidth = (int)(previewWidth() * scale);
            int scaledHeight = (int)(previewHeight() * scale);

            // Edges are inclusive, so a click exactly on the right or bottom edge still counts as
            // inside.
            if (mouseX >= previewX && mouseX <= previewX + scaledWidth &&
                    mouseY >= previewY && mouseY <= previewY + scaledHeight) {
                //in bounds
                isDragging = true;
                dragStartX = (int)mouseX;
                dragStartY = (int)mouseY;
                initialOffsetX = config.getOffsetX();
                initialOffsetY = config.getOffsetY();
                return true;
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        // Each event recomputes the offset from the press point. Starting at offset 90 and moving
        // 20 pixels right gives 110, which the clamp below brings to 100.
        if (isDragging && button == 0) {
            // Calculate how much we've moved the mouse
            int newOffsetX = initialOffsetX + ((int)mouseX - dragStartX);
            int newOffsetY = initialOffsetY + ((int)mouseY - dragStartY);

            // Clamp values to valid ranges
            newOffsetX = Math.max(OFFSET_MIN, Math.min(OFFSET_MAX, newOffsetX));
            newOffsetY = Math.max(OFFSET_MIN, Math.min(OFFSET_MAX, newOffsetY));

            config.setOffsetX(newOffsetX);
            config.setOffsetY(newOffsetY);

            updatePreviewPosition();

            // Update sliders
            this.method_25396().forEach(child -> {
                // Only IntSliderWidget children are touched; updateFromConfig rereads the offset
                // each slider owns, so both sliders end up showing the dragged values.
                if (child instanceof IntSliderWidget slider) {
                    slider.updateFromConfig();
                }
            });

            return true;
        }
        return super.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    /**
     * Any left release ends a drag wherever the cursor is, and the event still goes to the
     * superclass so widgets get their release too.
     */
    @Override
    public boolean method_25406(double mouseX, double mouseY, int button) {
        if (button == 0) { // Left Click
            isDragging = false;
        }
        return super.method_25406(mouseX, mouseY, button);
    }

    /**
     * Draw order matters: background first, then the preview texture, then the hint text over it,
     * and the widgets last so they appear on top.
     */
    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Background
        renderTransparentBackground(context, mouseX, mouseY, delta);

        float scale = config.getScale();
        int scaledWidth = (int)(previewWidth() * scale);
        int scaledHeight = (int)(previewHeight() * scale);

        // Ender chest texture
        if(!config.isTransparent()) {
            // The stack is moved to the preview corner and scaled before drawing at 0,0, so the
            // on-screen size equals scaledWidth by scaledHeight, the same box the click test uses.
            // The pop afterwards keeps the scale from reaching later drawing.
            context.method_51448().method_22903();
            context.method_51448().method_46416(previewX, previewY, 0);
            context.method_51448().method_22905(scale, scale, 1.0f);
            // The vertical texture is drawn with width and height swapped, 67 by 176, to match
            // previewWidth and previewHeight.
            if (config.isVertical())
                context.method_25290(EnderChestHeadsUPMod.VERTICAL_TEXTURE, 0, 0, 0, 0, PREVIEW_HEIGHT, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_WIDTH);
            else
                context.method_25290(PREVIEW_TEXTURE, 0, 0, 0, 0, PREVIEW_WIDTH, PREVIEW_HEIGHT, PREVIEW_WIDTH, PREVIEW_HEIGHT);
            context.method_51448().method_22909();
        }

        // Draggable notif
        float hintScale = scale * 0.7f;
        // The hint is drawn even when the texture is hidden, so a transparent overlay can still be
        // found and dragged.
        String dragHint = "Drag to move";
        int hintWidth = (int)(field_22793.method_1727(dragHint) * hintScale);
        // Centres the hint inside the scaled preview. At scale 1.0 the hint scale is 0.7, so a
        // text width of 60 becomes 42, and in a 176-wide preview the hint starts (176 - 42) / 2 =
        // 67 pixels in.
        int hintX = previewX + (scaledWidth - hintWidth) / 2;
        int hintY = previewY + (scaledHeight - (int)(9 * hintScale)) / 2;

        context.method_51448().method_22903();
        context.method_51448().method_46416(hintX, hintY, 0);
        context.method_51448().method_22905(hintScale, hintScale, 1.0f);
        context.method_51433(field_22793, dragHint, 0, 0, -1, true);
        context.method_51448().method_22909();

        // Tell the widgets we are here

        super.method_25394(context, mouseX, mouseY, delta);
    }

    // Render the background
    private void renderTransparentBackground(class_332 context, int mouseX, int mouseY, float delta) {
        // When field_1687 is non-null, a translucent black fill covers the whole screen: the top
        // byte of the colour, 0x7F, is its alpha and the colour bits are zero. Otherwise the
        // superclass background is drawn.
        assert this.field_22787 != null;
        if (this.field_22787.field_1687 != null) {
            RenderSystem.enableBlend();
            RenderSystem.blendFunc(GlStateManager.class_4535.SRC_ALPHA, GlStateManager.class_4534.ONE_MINUS_SRC_ALPHA);
            int color = 0x7F << 24;
            context.method_25294(0, 0, this.field_22789, this.field_22790, color);
            context.method_51422(0.2f, 0.2f, 0.2f, 0.35f);
            context.method_51422(1.0f, 1.0f, 1.0f, 1.0f);
            RenderSystem.disableBlend();
        } else {
            super.method_25420(context, mouseX, mouseY, delta);
        }
    }

    /**
     * Builds a translation key from the enum constant's name in lower case, so each AnchorPoint
     * needs a matching entry under options.enderchestheadsup.anchor.
     */
    private class_2561 getAnchorName(ModConfig.AnchorPoint anchor) {
        return class_2561.method_43471("options.enderchestheadsup.anchor." +
                anchor.name().toLowerCase());
    }

    private static final float BACKGROUND_OPACITY = 0.5f;
    private static final float BLUR_AMOUNT = 0.7f;


    /**
     * A slider over an integer range that reads and writes one offset of the enclosing screen's
     * config, chosen by type: "x" selects the X offset and any other string the Y offset. Its
     * value field holds a fraction from 0 to 1, which getCurrentValue turns into an integer.
     */
    private class IntSliderWidget extends class_357 {
        private final int min;
        private final int max;
        private final String type;

        public IntSliderWidget(int x, int y, int width, int height, class_2561 message,
                               double value, int min, int max, String type) {
            // The label is refreshed right away so the slider shows its number before it is first
            // moved.
            super(x, y, width, height, message, value);
            this.min = min;
            this.max = max;
            this.type = type;
            method_25346();
        }

        @Override
        protected void method_25346() {
            int currentValue = getCurrentValue();
            if ("x".equals(type)) {
                this.method_25355(class_2561.method_43469("options.enderchestheadsup.offsetx", currentValue));
            } else {
                this.method_25355(class_2561.method_43469("options.enderchestheadsup.offsety", currentValue));
            }
        }

        /**
         * Called from setValueFromMouse after the label update: stores the new integer offset in
         * the config and moves the preview to match.
         */
        @Override
        protected void method_25344() {
            int currentValue = getCurrentValue();
            if ("x".equals(type)) {
                config.setOffsetX(currentValue);
            } else {
                config.setOffsetY(currentValue);
            }
            updatePreviewPosition();
        }

        /**
         * Reverse of the slider's own mapping, used after a drag so the handle matches the config.
         * It sets the fraction directly and does not call method_25344, so it writes nothing back.
         */
        public void updateFromConfig() {
            int currentConfigValue = "x".equals(type) ? config.getOffsetX() : config.getOffsetY();
            this.field_22753 = (currentConfigValue - min) / (double)(max - min);
            method_25346();
        }

        // Controls

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // A press inside the slider jumps the value straight to the cursor and consumes the
            // event; a press outside returns false so the screen can try other targets.
            if (this.method_25361(mouseX, mouseY)) {
                setValueFromMouse(mouseX);
                return true;
            }
            return false;
        }

        @Override
        public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
            if (this.field_22763) {
                setValueFromMouse(mouseX);
                return true;
            }
            return false;
        }

        /**
         * Maps the cursor to a fraction across the track, leaving 4 pixels at each end. With width
         * 150, a cursor at x + 4 gives 0 and x + 146 gives 1, while x + 75 gives 71 / 142 = 0.5,
         * which getCurrentValue turns into 0.
         */
        private void setValueFromMouse(double mouseX) {
            // Calculate the value based on mouse position
            this.field_22753 = (mouseX - (this.method_46426() + 4)) / (this.field_22758 - 8);

            // Ensure value is between 0 and 1
            if (this.field_22753 < 0.0D) this.field_22753 = 0.0D;
            // The clamp keeps the fraction in 0..1 when the cursor is past either end, so the
            // offset stays within min and max.
            if (this.field_22753 > 1.0D) this.field_22753 = 1.0D;

            method_25346();
            method_25344();
        }

        /**
         * The product is never negative here, so the cast truncates down and the result runs from
         * min at 0 to max at 1; a fraction of 0.75 gives -100 + 150 = 50.
         */
        private int getCurrentValue() {
            return min + (int)((max - min) * this.field_22753);
        }
    }
}
