package net.minecraft;

/** Stand-in for Minecraft's TextFieldWidget: a text field, such as an anvil's rename field. */
public class class_342 {
}
