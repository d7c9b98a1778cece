package net.minecraft;

/** Stand-in for Minecraft's HandledScreen: a container screen (inventory, chest). */
public class class_465 extends class_437 {
    public class_465(class_437 parent) {
        super("inventory", parent);
    }
}
