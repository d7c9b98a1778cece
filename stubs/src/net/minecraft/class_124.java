package net.minecraft;

/** Stand-in for Minecraft's Formatting: the sixteen colours, then the formats and reset (field_1070). */
public enum class_124 {
    BLACK, DARK_BLUE, DARK_GREEN, DARK_AQUA, DARK_RED, DARK_PURPLE, GOLD, GRAY,
    DARK_GRAY, BLUE, GREEN, AQUA, RED, LIGHT_PURPLE, YELLOW, WHITE,
    OBFUSCATED, BOLD, STRIKETHROUGH, UNDERLINE, ITALIC, field_1070;

    private static final String CODES = "0123456789abcdefklmnor";

    public static class_124 method_544(char code) {
        int index = CODES.indexOf(Character.toLowerCase(code));
        return index < 0 ? null : values()[index];
    }

    public boolean method_543() {
        return ordinal() < 16;
    }
}
