package net.minecraft;

/** Stand-in for the game's text label: a widget that shows its message and takes no clicks. */
public class class_7842 extends Widget {
    public class_7842(int x, int y, int width, int height, class_2561 message, TextRenderer font) {
        super(x, y, width, height, message);
        this.field_22763 = false;
    }

    public class_7842 method_48597() {
        return this;
    }
}
