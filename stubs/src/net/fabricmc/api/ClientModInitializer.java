package net.fabricmc.api;

/** Stand-in for Fabric's client entrypoint: called once at start for each class the mod names. */
public interface ClientModInitializer {
    void onInitializeClient();
}
