package net.minecraft;

import java.util.List;

/** Stand-in for Minecraft's Text (a tooltip line and its siblings). */
public interface class_2561 {
    static class_5250 method_43470(String string) {
        return new class_5250(new class_8828(string));
    }

    static class_5250 method_43473() {
        return method_43470("");
    }

    class_7417 method_10851();

    List<class_2561> method_10855();

    class_2583 method_10866();

    class_5250 method_27661();

    /** The whole text: its own string, then each sibling's. The stand-in game prints it. */
    default String getString() {
        StringBuilder string = new StringBuilder(method_10851() instanceof class_8828 plain ? plain.comp_737() : "");
        for (class_2561 sibling : method_10855()) string.append(sibling.getString());
        return string.toString();
    }
}
