// Stand-in for the game's launcher: loads the mod as Fabric Loader does, joins the hub server,
// ticks the client 20 times a second and types each line of standard input into the chat.
// It ends 10 seconds after the end of input.
package net.minecraft.client.main;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.minecraft.class_310;
import net.minecraft.class_408;
import net.minecraft.class_634;
import net.minecraft.class_636;
import net.minecraft.class_746;

public class Main {
    public static void main(String[] args) throws Exception {
        class_310 client = start();
        int[] ticksLeft = {Integer.MAX_VALUE};
        new Thread(() -> {
            new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8)).lines()
                    .forEach(line -> client.execute(() -> type(client, line)));
            // After the end of input, 10 more seconds: the time a started /an may take
            client.execute(() -> ticksLeft[0] = 200);
        }).start();
        while (ticksLeft[0]-- > 0) {
            client.method_1574();
            Thread.sleep(50);
        }
    }

    /** Loads the mod, creates the client and its player, joins the hub server. */
    public static class_310 start() throws Exception {
        try (Reader reader = new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            for (JsonElement entrypoint : JsonParser.parseReader(reader).getAsJsonObject()
                    .getAsJsonObject("entrypoints").getAsJsonArray("client")) {
                ((ClientModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance())
                        .onInitializeClient();
            }
        }
        class_310 client = new class_310();
        client.field_1724 = new class_746();
        CommandDispatcher<FabricClientCommandSource> dispatcher = new CommandDispatcher<>();
        ClientCommandRegistrationCallback.EVENT.invoker().register(dispatcher, null);
        HubServer server = new HubServer();
        client.field_1724.field_3944 = new class_634(dispatcher, server);
        client.field_1761 = new class_636(server);
        return client;
    }

    /** Types a line into a chat screen, as the player does. */
    public static void type(class_310 client, String line) {
        class_408 chat = new class_408();
        client.method_1507(chat);
        chat.method_44056(line, true);
    }
}
