package net.minecraft;

/**
 * Stand-in for the game's clickable widget, the part that the button, the slider and the label share:
 * a box with a message, drawn as that message at its place. A left press over an active widget is
 * its click.
 */
public class Widget {
    private int x;
    private final int y;
    public int field_22758;
    private final int height;
    public boolean field_22763 = true;
    private class_2561 message;

    public Widget(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.field_22758 = width;
        this.height = height;
        this.message = message;
    }

    public class_2561 method_25369() {
        return message;
    }

    public void method_25355(class_2561 message) {
        this.message = message;
    }

    public int method_46426() {
        return x;
    }

    public void method_46421(int x) {
        this.x = x;
    }

    public boolean method_25361(double mouseX, double mouseY) {
        return field_22763 && mouseX >= x && mouseY >= y && mouseX < x + field_22758 && mouseY < y + height;
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (button != 0 || !method_25361(mouseX, mouseY)) {
            return false;
        }
        onClick();
        return true;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return false;
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        return false;
    }

    protected void onClick() {
    }

    public void render(class_332 context) {
        context.method_51433(class_310.method_1551().field_1772, message.getString(), x, y, 0xFFFFFFFF, true);
    }
}
