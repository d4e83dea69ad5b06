// Stand-in for Fabric Loader: the entrypoint of a client mod.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
