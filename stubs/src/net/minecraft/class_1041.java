package net.minecraft;

/** Stand-in for Minecraft's Window: the handle of a real GLFW window. */
public record class_1041(long method_4490) {
}
