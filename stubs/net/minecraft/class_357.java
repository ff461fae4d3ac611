package net.minecraft;

/** Stand-in for the game's slider: a widget with a value from 0 to 1 that its subclass shows and applies. */
public abstract class class_357 extends Widget {
    protected double field_22753;

    public class_357(int x, int y, int width, int height, class_2561 message, double value) {
        super(x, y, width, height, message);
        this.field_22753 = value;
    }

    protected abstract void method_25346();

    protected abstract void method_25344();
}
