package dev.isxander.yacl3.api.controller;

import dev.isxander.yacl3.api.Option;

/** Stand-in for the config library's text field controller: the stand-in screen edits every value as text. */
public class StringControllerBuilder {
    public static StringControllerBuilder create(Option<?> option) {
        return new StringControllerBuilder();
    }
}
