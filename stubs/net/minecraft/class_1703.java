package net.minecraft;

/** Stand-in for the game's screen handler. */
public abstract class class_1703 {
}
