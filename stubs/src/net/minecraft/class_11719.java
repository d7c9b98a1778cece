package net.minecraft;

/** Stand-in for the font a Minecraft style draws with. */
public record class_11719(class_2960 id) {
    public static final class_11719 field_61972 = new class_11719(class_2960.method_60655("minecraft", "default"));

    @Override
    public String toString() {
        return id.toString();
    }
}
