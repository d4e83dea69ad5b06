// Stand-in for Minecraft: the connection; client commands run here, the rest go to the hub server.
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.client.main.HubServer;

public class class_634 {
    private final CommandDispatcher<FabricClientCommandSource> dispatcher;
    private final HubServer server;

    public class_634(CommandDispatcher<FabricClientCommandSource> dispatcher, HubServer server) {
        this.dispatcher = dispatcher;
        this.server = server;
    }

    public void method_45730(String command) {
        class_746 player = class_310.method_1551().field_1724;
        try {
            dispatcher.execute(command, new FabricClientCommandSource());
        } catch (CommandSyntaxException e) {
            // Первое слово не зарегистрировано на клиенте — команда уходит серверу
            if (e.getMessage().startsWith("Неизвестная команда")) {
                server.command(player, command);
            } else {
                player.method_7353(class_2561.method_43470("§c" + e.getMessage()), false);
            }
        }
    }
}
