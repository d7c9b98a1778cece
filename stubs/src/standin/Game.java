package standin;

import java.io.BufferedReader;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import dev.isxander.yacl3.api.YetAnotherConfigLib;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.item.v1.ItemTooltipCallback;
import net.minecraft.class_1041;
import net.minecraft.class_2561;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_342;
import net.minecraft.class_408;
import net.minecraft.class_437;
import net.minecraft.class_465;
import net.minecraft.class_746;
import net.minecraft.class_8828;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWErrorCallback;

/**
 * Stand-in for the game: starts the mods as Fabric does, with a player in a world, a real GLFW
 * window whose key presses count for the key bindings, 20 client ticks a second (each first runs
 * the tasks handed to the client thread), and the typed actions of standard input (hover, open,
 * close and the config screen's). The game folder is the working folder.
 */
public class Game {
    public static void main(String[] args) throws Exception {
        System.setOut(new PrintStream(new FileOutputStream(FileDescriptor.out), true, StandardCharsets.UTF_8));
        class_310 client = start();
        BlockingQueue<String> actions = new LinkedBlockingQueue<>();
        Thread input = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                for (String line; (line = in.readLine()) != null; ) actions.add(line);
            } catch (Exception ignored) {}
            actions.add("quit");
        });
        input.setDaemon(true);
        input.start();
        for (long next = System.nanoTime(); ; next += 50_000_000L) {
            for (String action; (action = actions.poll()) != null; ) {
                try {
                    if (!act(client, action.trim())) System.exit(0);
                } catch (RuntimeException e) {
                    System.out.println("cannot do '" + action + "': " + e);
                }
            }
            tick(client);
            long wait = next + 50_000_000L - System.nanoTime();
            if (wait > 0) Thread.sleep(wait / 1_000_000L);
        }
    }

    /** Opens the window, makes the client and calls each mod's client entrypoints. */
    public static class_310 start() throws Exception {
        GLFWErrorCallback.createPrint(System.err).set();
        if (!GLFW.glfwInit()) throw new IllegalStateException("GLFW cannot start: no display?");
        GLFW.glfwWindowHint(GLFW.GLFW_CLIENT_API, GLFW.GLFW_NO_API);
        long window = GLFW.glfwCreateWindow(854, 480, "Minecraft", 0, 0);
        // A key tapped between two ticks still reads as pressed at the next tick.
        GLFW.glfwSetInputMode(window, GLFW.GLFW_STICKY_KEYS, GLFW.GLFW_TRUE);
        GLFW.glfwSetKeyCallback(window, (handle, key, scancode, action, mods) -> {
            if (action == GLFW.GLFW_PRESS) class_304.onKeyPressed(key);
        });
        class_310 client = new class_310(new class_1041(window));
        client.field_1724 = new class_746();
        client.field_1772 = new class_327();
        Enumeration<URL> mods = Game.class.getClassLoader().getResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            try (Reader in = new InputStreamReader(mods.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
                if (entrypoints == null || !entrypoints.has("client")) continue;
                // Only plain class-name strings under "client" are run here, whereas Fabric also
                // accepts entrypoint objects with an adapter and a value, and runs "main"
                // entrypoints before the client ones.
                for (JsonElement name : entrypoints.getAsJsonArray("client")) {
                    ((ClientModInitializer) Class.forName(name.getAsString()).getDeclaredConstructor().newInstance())
                            .onInitializeClient();
                }
            }
        }
        return client;
    }

    public static void tick(class_310 client) {
        client.runTasks();
        GLFW.glfwPollEvents();
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(client);
    }

    /** Does one typed action; false for quit. */
    public static boolean act(class_310 client, String action) {
        String[] words = action.split(" ", 3);
        class_437 screen = client.field_1755;
        switch (words[0]) {
            case "quit" -> {
                return false;
            }
            case "hover" -> {
                List<class_2561> lines = new ArrayList<>();
                for (String line : action.substring(5).split("\\|")) lines.add(class_2561.method_43470(line.trim()));
                // The callback gets null for the item stack, the tooltip context and the tooltip
                // type, unlike the game, which passes the hovered stack and its context.
                ItemTooltipCallback.EVENT.invoker().getTooltip(null, null, null, lines);
                lines.forEach(line -> System.out.println(describe(line)));
            }
            case "open" -> client.method_1507(switch (words[1]) {
                case "chat" -> new class_408(screen);
                case "inventory" -> new class_465(screen);
                case "anvil" -> new class_465("anvil", screen, new class_342());
                default -> throw new IllegalArgumentException("open inventory, open anvil or open chat");
            });
            // Closing goes back to the screen below, whereas in the game a screen's default close
            // leaves no screen open.
            case "close" -> client.method_1507(screen == null ? null : screen.parent);
            case "click", "set", "reset", "undo", "save" -> {
                if (!(screen instanceof YetAnotherConfigLib.Screen config)) throw new IllegalStateException("no config screen");
                int number = words.length > 1 ? Integer.parseInt(words[1]) : 0;
                switch (words[0]) {
                    case "click" -> config.click(number);
                    case "set" -> config.set(number, words.length > 2 ? words[2] : "");
                    case "reset" -> config.reset(number);
                    case "undo" -> config.undo(number);
                    default -> config.save();
                }
                if (client.field_1755 == config && !words[0].equals("click")) System.out.println("[screen] " + config);
            }
            default -> throw new IllegalArgumentException("unknown action");
        }
        return true;
    }

    /** A tooltip line: its whole text and width, then each styled part. */
    public static String describe(class_2561 line) {
        StringBuilder text = new StringBuilder(line.getString() + "  (" + class_310.method_1551().field_1772.method_27525(line) + " px)");
        describeParts(line, text);
        return text.toString();
    }

    private static void describeParts(class_2561 part, StringBuilder text) {
        if (part.method_10851() instanceof class_8828 plain && !plain.comp_737().isEmpty()) {
            text.append("\n  \"").append(plain.comp_737()).append("\" ").append(part.method_10866());
        }
        for (class_2561 sibling : part.method_10855()) describeParts(sibling, text);
    }
}
