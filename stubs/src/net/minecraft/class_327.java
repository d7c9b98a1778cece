package net.minecraft;

/**
 * Stand-in for Minecraft's TextRenderer, with a plain measure: 4 px for a space, 6 px for another
 * character below U+0080, 9 px for any other, 1 px more for each bold character.
 */
public class class_327 {
    public int method_27525(class_2561 text) {
        int width = 0;
        if (text.method_10851() instanceof class_8828 plain) {
            for (char c : plain.comp_737().toCharArray()) {
                width += (c == ' ' ? 4 : c < 0x80 ? 6 : 9) + (text.method_10866().bold() ? 1 : 0);
            }
        }
        for (class_2561 sibling : text.method_10855()) width += method_27525(sibling);
        return width;
    }
}
