package net.minecraft;

/**
 * Stand-in for Minecraft's ClientPlayerEntity: chat messages are printed. As in the game, whose chat
 * history is a plain list that rendering reads, only the client thread may add to chat.
 */
public class class_746 {
    public void method_7353(class_2561 message, boolean overlay) {
        if (Thread.currentThread() != class_310.method_1551().thread) throw new IllegalStateException("chat added to off the client thread");
        System.out.println("[chat] " + message.getString());
    }
}
