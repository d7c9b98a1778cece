package net.minecraft;

/** Stand-in for Minecraft's ChatScreen. */
public class class_408 extends class_437 {
    public class_408(class_437 parent) {
        super("chat", parent);
    }
}
