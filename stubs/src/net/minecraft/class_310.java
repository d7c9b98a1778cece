package net.minecraft;

import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

/** Stand-in for Minecraft's MinecraftClient: the one client, its thread and tasks, its screen, player, renderer and window. */
public class class_310 {
    private static class_310 instance;
    public class_437 field_1755;
    public class_746 field_1724;
    public class_327 field_1772;
    private final class_1041 window;
    /** The client thread: the one that made the client and ticks it. */
    public final Thread thread = Thread.currentThread();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();

    public class_310(class_1041 window) {
        this.window = window;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    public class_1041 method_22683() {
        return window;
    }

    /** Hands a task to the client thread, which runs it at its next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the tasks handed in since the last tick; the game calls it each tick. */
    public void runTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }

    /** Sets the current screen (null: none) and prints it. */
    public void method_1507(class_437 screen) {
        field_1755 = screen;
        System.out.println("[screen] " + (screen == null ? "none" : screen));
    }
}
