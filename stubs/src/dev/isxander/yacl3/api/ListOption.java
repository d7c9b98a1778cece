package dev.isxander.yacl3.api;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_2561;

/** Stand-in for the config library's list option: its element type comes from the binding. */
public class ListOption {
    public static Builder createBuilder() {
        return new Builder();
    }

    public static class Builder {
        private class_2561 name;

        public Builder name(class_2561 name) {
            this.name = name;
            return this;
        }

        /** The description is shown on hover in the real screen; the stand-in game prints none. */
        public Builder description(OptionDescription description) {
            return this;
        }

        public <E> Option<List<E>> binding(List<E> defaultValue, Supplier<List<E>> getter, Consumer<List<E>> setter) {
            return Option.<List<E>>createBuilder().name(name).binding(defaultValue, getter, setter);
        }
    }
}
