package com.cyvizo.itemtranslate;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_2561;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

import standin.Game;
import standin.TranslateServer;

/**
 * The stand-in game, started once for all tests as it starts for a user, on an empty config folder,
 * with the translation service stand-in answering from a zh-TW list of two words.
 */
final class TestGame {
    static final Path DATA = Path.of("config", "itemtranslate_data.json");
    static final Path SETTINGS = Path.of("config", "itemtranslate_settings.json");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    static class_310 client;
    static String startOutput, dataAfterStart, settingsAfterStart;

    static synchronized class_310 start() throws Exception {
        if (client == null) {
            Files.deleteIfExists(DATA);
            Files.deleteIfExists(SETTINGS);
            System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8));
            client = Game.start();
            startOutput = output();
            dataAfterStart = Files.readString(DATA);
            settingsAfterStart = Files.readString(SETTINGS);
            Path words = Files.createTempDirectory("words");
            Files.writeString(words.resolve("zh-TW"), "Iron=鐵\nSword=劍\n");
            TranslateServer.start(words);
        }
        return client;
    }

    /** What was printed since the last call. */
    static String output() {
        synchronized (OUT) {
            String printed = OUT.toString(StandardCharsets.UTF_8);
            OUT.reset();
            return printed;
        }
    }

    /** Ticks the game until the output holds the text, and returns all of it; fails after 10 s. */
    static String await(String text) throws InterruptedException {
        StringBuilder printed = new StringBuilder();
        for (int i = 0; !printed.toString().contains(text); i++) {
            if (i == 100) throw new AssertionError("not printed: " + text + "\n" + printed);
            Thread.sleep(100);
            Game.tick(client);
            printed.append(output());
        }
        return printed.toString();
    }

    /** Draws a tooltip with these lines, as the game does, and returns the resulting lines. */
    static List<class_2561> hover(class_2561... lines) {
        List<class_2561> tooltip = new ArrayList<>(List.of(lines));
        ItemTooltipCallback.EVENT.invoker().getTooltip(null, null, null, tooltip);
        return tooltip;
    }

    /** A line's text with its padding folded to single spaces. */
    static String plain(class_2561 line) {
        return line.getString().replaceAll(" +", " ").strip();
    }

    static void rules(String... rules) {
        TranslationManager.priorityRules = new ArrayList<>(List.of(rules));
        TranslationManager.googleCache.clear();
    }

    /** Holds the key down in the game window over this many ticks, then lets it go for one more. */
    static void press(String key, int ticks) throws Exception {
        long window = client.method_22683().method_4490();
        int code = Character.toUpperCase(key.charAt(0));
        xdotool("keydown", key);
        awaitKey(window, code, GLFW.GLFW_PRESS);
        for (int i = 0; i < ticks; i++) Game.tick(client);
        xdotool("keyup", key);
        awaitKey(window, code, GLFW.GLFW_RELEASE);
        Game.tick(client);
    }

    private static void xdotool(String action, String key) throws Exception {
        new ProcessBuilder("xdotool", "mousemove", "10", "10", action, key).inheritIO().start().waitFor();
    }

    private static void awaitKey(long window, int code, int state) throws InterruptedException {
        for (int i = 0; GLFW.glfwGetKey(window, code) != state; i++) {
            if (i == 500) throw new AssertionError("the game window did not get the key");
            Thread.sleep(10);
            GLFW.glfwPollEvents();
        }
    }
}
