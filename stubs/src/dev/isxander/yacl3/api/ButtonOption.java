package dev.isxander.yacl3.api;

/** Stand-in for the config library's button option: an option with an action and no value. */
public class ButtonOption {
    public static Option<Void> createBuilder() {
        return Option.createBuilder();
    }
}
