package net.minecraft;

/** Stand-in for the game's items list. */
public class class_1802 {
    public static final Item field_8466 = Item.of("ender_chest");
}
