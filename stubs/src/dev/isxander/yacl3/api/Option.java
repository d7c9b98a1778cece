package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Stand-in for the config library's option, which is its own builder here. It holds the value that
 * the screen shows, read from the getter when built; set, reset and undo change only that value,
 * and save passes it to the setter. A button option runs its action instead.
 */
public class Option<T> {
    private class_2561 name;
    private T defaultValue;
    private Supplier<T> getter;
    private Consumer<T> setter;
    private BiConsumer<class_437, Option<T>> action;
    private T value;

    public static <T> Option<T> createBuilder() {
        return new Option<>();
    }

    public Option<T> name(class_2561 name) {
        this.name = name;
        return this;
    }

    public Option<T> binding(T defaultValue, Supplier<T> getter, Consumer<T> setter) {
        this.defaultValue = defaultValue;
        this.getter = getter;
        this.setter = setter;
        return this;
    }

    /** Values are edited as plain text here, so the controller is not kept. */
    public Option<T> controller(Function<Option<T>, ?> controller) {
        return this;
    }

    /** A new list entry's value: the stand-in game sets whole lists, so it is not kept. */
    public Option<T> initial(Object entry) {
        return this;
    }

    public Option<T> action(BiConsumer<class_437, Option<T>> action) {
        this.action = action;
        return this;
    }

    public Option<T> build() {
        undo();
        return this;
    }

    /** A list's value is copied, so the screen and the mod never share one. */
    @SuppressWarnings("unchecked")
    private T copy(T value) {
        return value instanceof List<?> list ? (T) new ArrayList<>(list) : value;
    }

    /** Sets the shown value from typed text; a list takes its entries separated by '|'. */
    @SuppressWarnings("unchecked")
    void set(String text) {
        text = text.trim();
        value = value instanceof List<?>
                ? (T) new ArrayList<>(text.isEmpty() ? List.of() : Arrays.asList(text.split("\\s*\\|\\s*")))
                : (T) text;
    }

    void reset() {
        value = copy(defaultValue);
    }

    void undo() {
        if (getter != null) value = copy(getter.get());
    }

    void save() {
        if (setter != null) setter.accept(copy(value));
    }

    void click(class_437 screen) {
        if (action != null) action.accept(screen, this);
    }

    @Override
    public String toString() {
        if (getter == null) return name.getString();
        return name.getString() + ": " + (value instanceof List<?> list ? String.join(" | ", list.stream().map(String::valueOf).toList()) : value);
    }
}
