package net.minecraft;

import org.lwjgl.glfw.GLFW;

/** Stand-in for Minecraft's InputUtil, for the keyboard's one-character keys. */
public class class_3675 {
    static final String PREFIX = "key.keyboard.";

    public static class_306 method_15981(String translationKey) {
        boolean known = translationKey.startsWith(PREFIX) && translationKey.length() == PREFIX.length() + 1;
        return new class_306(known ? Character.toUpperCase(translationKey.charAt(PREFIX.length())) : GLFW.GLFW_KEY_UNKNOWN);
    }

    /** Stand-in for InputUtil.Key: a GLFW key code. */
    public record class_306(int method_1444) {
    }

    /** Stand-in for InputUtil.Type. */
    public enum class_307 {
        field_1668
    }
}
