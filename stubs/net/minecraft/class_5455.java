package net.minecraft;

/** Stand-in for the game's registry manager: the stand-in's items need no registries. */
public class class_5455 {
}
