package net.minecraft;

/** Stand-in for a container slot: holds one stack. */
public class Slot {
    public class_1799 stack = class_1799.EMPTY;

    public class_1799 method_7677() {
        return stack;
    }
}
