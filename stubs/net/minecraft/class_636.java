// Stand-in for Minecraft: the interaction manager; uses and clicks go to the hub server.
package net.minecraft;

import net.minecraft.client.main.HubServer;

public class class_636 {
    private final HubServer server;

    public class_636(HubServer server) {
        this.server = server;
    }

    public void method_2919(class_746 player, class_1268 hand) {
        server.use(player, hand);
    }

    public void method_2906(int syncId, int slot, int button, class_1713 kind, class_746 player) {
        server.click(player, syncId, slot);
    }
}
