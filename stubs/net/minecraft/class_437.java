package net.minecraft;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the game's screen. Set on the client, it gets the client, the font and the window's
 * size and builds its widgets in init. A mouse press goes to the first child that takes it, which
 * then gets the drag and the release, as in the game.
 */
public class class_437 {
    private final class_2561 title;
    protected class_310 field_22787;
    protected TextRenderer field_22793;
    public int field_22789;
    public int field_22790;
    private final List<Widget> children = new ArrayList<>();
    private Widget focused;
    private boolean dragging;

    public class_437(class_2561 title) {
        this.title = title;
    }

    public void init(class_310 client, int width, int height) {
        field_22787 = client;
        field_22793 = client.field_1772;
        field_22789 = width;
        field_22790 = height;
        children.clear();
        focused = null;
        method_25426();
    }

    protected void method_25426() {
    }

    protected <T extends Widget> T method_37063(T widget) {
        children.add(widget);
        return widget;
    }

    public List<Widget> method_25396() {
        return children;
    }

    public class_2561 method_25440() {
        return title;
    }

    public void method_25419() {
        field_22787.method_1507(null);
    }

    public boolean method_25402(double mouseX, double mouseY, int button) {
        for (Widget child : children) {
            if (child.method_25402(mouseX, mouseY, button)) {
                focused = child;
                dragging = button == 0;
                return true;
            }
        }
        return false;
    }

    public boolean method_25403(double mouseX, double mouseY, int button, double deltaX, double deltaY) {
        return dragging && button == 0 && focused.method_25403(mouseX, mouseY, button, deltaX, deltaY);
    }

    public boolean method_25406(double mouseX, double mouseY, int button) {
        boolean wasDragging = dragging && button == 0;
        if (wasDragging) {
            dragging = false;
        }
        return wasDragging && focused.method_25406(mouseX, mouseY, button);
    }

    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        for (Widget child : children) {
            child.render(context);
        }
    }

    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_25294(0, 0, field_22789, field_22790, 0xFF000000);
    }
}
