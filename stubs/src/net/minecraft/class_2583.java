package net.minecraft;

/** Stand-in for Minecraft's Style: immutable, each change gives a new style and keeps the rest. */
public record class_2583(class_124 color, boolean bold, boolean italic, boolean underline, boolean strikethrough,
                         boolean obfuscated, class_11719 font) {
    public static final class_2583 field_24360 = new class_2583(null, false, false, false, false, false, null);

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, bold, italic, underline, strikethrough, obfuscated, font);
    }

    /**
     * A colour or reset code leaves the style unchanged here, unlike Minecraft, where a colour
     * code sets the colour and reset gives the empty style.
     */
    public class_2583 method_27706(class_124 format) {
        return new class_2583(color, bold || format == class_124.BOLD, italic || format == class_124.ITALIC,
                underline || format == class_124.UNDERLINE, strikethrough || format == class_124.STRIKETHROUGH,
                obfuscated || format == class_124.OBFUSCATED, font);
    }

    public class_2583 method_10982(boolean bold) {
        return new class_2583(color, bold, italic, underline, strikethrough, obfuscated, font);
    }

    public class_2583 method_27704(class_11719 font) {
        return new class_2583(color, bold, italic, underline, strikethrough, obfuscated, font);
    }

    /** Colour, formats and font, as the stand-in game prints them. */
    @Override
    public String toString() {
        String formats = (color == null ? "" : " " + color.name().toLowerCase()) + (bold ? " bold" : "")
                + (italic ? " italic" : "") + (underline ? " underline" : "")
                + (strikethrough ? " strikethrough" : "") + (obfuscated ? " obfuscated" : "")
                + (font == null ? "" : " font " + font);
        return formats.isEmpty() ? "plain" : formats.substring(1);
    }
}
