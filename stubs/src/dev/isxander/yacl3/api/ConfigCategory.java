package dev.isxander.yacl3.api;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_2561;

/** Stand-in for the config library's category, which is its own builder here. */
public class ConfigCategory {
    class_2561 name;
    final List<Option<?>> options = new ArrayList<>();

    public static ConfigCategory createBuilder() {
        return new ConfigCategory();
    }

    public ConfigCategory name(class_2561 name) {
        this.name = name;
        return this;
    }

    public ConfigCategory option(Option<?> option) {
        options.add(option);
        return this;
    }

    /**
     * Returns the same object, so later option calls still change it, unlike the library, whose
     * builder makes a separate category.
     */
    public ConfigCategory build() {
        return this;
    }
}
