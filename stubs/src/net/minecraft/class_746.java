package net.minecraft;

/** Stand-in for Minecraft's ClientPlayerEntity: chat messages are printed. */
public class class_746 {
    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println("[chat] " + message.getString());
    }
}
