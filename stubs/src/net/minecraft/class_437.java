package net.minecraft;

/** Stand-in for Minecraft's Screen: a title, and the screen below it that closing goes back to. */
public class class_437 {
    public final class_437 parent;
    private final String title;

    public class_437(String title, class_437 parent) {
        this.title = title;
        this.parent = parent;
    }

    @Override
    public String toString() {
        return title;
    }
}
