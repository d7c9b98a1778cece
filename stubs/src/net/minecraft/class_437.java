package net.minecraft;

/**
 * Stand-in for Minecraft's Screen: a title, its focused element, and the screen below it that
 * closing goes back to.
 */
public class class_437 {
    public final class_437 parent;
    private final String title;
    protected Object focused;

    public class_437(String title, class_437 parent) {
        this.title = title;
        this.parent = parent;
    }

    /** The element that has focus (typed keys go into a focused class_342 text field), or null. */
    public Object method_25399() {
        return focused;
    }

    @Override
    public String toString() {
        return title;
    }
}
