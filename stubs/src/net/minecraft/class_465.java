package net.minecraft;

/** Stand-in for Minecraft's HandledScreen: a container screen (inventory, chest). */
public class class_465 extends class_437 {
    public class_465(class_437 parent) {
        this("inventory", parent, null);
    }

    /** A container screen whose element with focus is given, as an anvil with its rename field. */
    public class_465(String title, class_437 parent, Object focused) {
        super(title, parent);
        this.focused = focused;
    }
}
