package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;
import net.minecraft.class_437;

/**
 * Stand-in for the config library, which is its own builder here. Its screen numbers the options
 * from 1 and is driven by the stand-in game's typed actions.
 */
public class YetAnotherConfigLib {
    private class_2561 title;
    private final List<ConfigCategory> categories = new ArrayList<>();
    private final List<Runnable> saveRunnables = new ArrayList<>();

    public static YetAnotherConfigLib createBuilder() {
        return new YetAnotherConfigLib();
    }

    public YetAnotherConfigLib title(class_2561 title) {
        this.title = title;
        return this;
    }

    public YetAnotherConfigLib category(ConfigCategory category) {
        categories.add(category);
        return this;
    }

    public YetAnotherConfigLib save(Runnable runnable) {
        saveRunnables.add(runnable);
        return this;
    }

    /**
     * There is no check here, unlike the library, which throws when the title is missing or no
     * category was added.
     */
    public YetAnotherConfigLib build() {
        return this;
    }

    public class_437 generateScreen(class_437 parent) {
        return new Screen(parent);
    }

    public class Screen extends class_437 {
        private final List<Option<?>> options = new ArrayList<>();

        Screen(class_437 parent) {
            super(title.getString(), parent);
            categories.forEach(category -> options.addAll(category.options));
        }

        public void click(int number) {
            options.get(number - 1).click(this);
        }

        public void set(int number, String text) {
            options.get(number - 1).set(text);
        }

        public void reset(int number) {
            options.get(number - 1).reset();
        }

        public void undo(int number) {
            options.get(number - 1).undo();
        }

        /** Passes each option's value to its setter, in order, then runs the save runnables. */
        public void save() {
            // Every option's setter runs, changed or not, unlike the library, which applies only
            // the options whose value changed.
            options.forEach(Option::save);
            saveRunnables.forEach(Runnable::run);
        }

        @Override
        public String toString() {
            StringBuilder text = new StringBuilder(title.getString());
            int number = 0;
            for (ConfigCategory category : categories) {
                text.append("\n  ").append(category.name.getString());
                for (Option<?> option : category.options) text.append("\n  ").append(++number).append(". ").append(option);
            }
            return text.toString();
        }
    }
}
