// Stand-in for the game's client: calls the mod's entrypoints, then plays client ticks from commands.
package game;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_743;

import org.lwjgl.glfw.GLFW;

public final class Game {
    private static final Map<String, Integer> KEYS = Map.of("J", GLFW.GLFW_KEY_J, "W", GLFW.GLFW_KEY_W,
            "S", GLFW.GLFW_KEY_S, "CTRL", GLFW.GLFW_KEY_LEFT_CONTROL);

    public static void run(JsonObject entrypoints, InputStream commands) throws Exception {
        for (JsonElement main : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(main)).onInitialize();
        for (JsonElement c : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(c)).onInitializeClient();

        class_310 client = class_310.method_1551();
        class_743 input = new class_743(client.field_1690);
        int ticks = 0;
        BufferedReader lines = new BufferedReader(new InputStreamReader(commands));
        for (String line; (line = lines.readLine()) != null; ) {
            String cmd = String.join(" ", line.trim().split("\\s+"));
            String[] words = cmd.split(" ");
            Integer key = cmd.matches("(press|hold|release) \\S+") ? KEYS.get(words[1]) : null;
            int n = cmd.matches("tick \\d{1,9}") ? Integer.parseInt(words[1]) : cmd.equals("tick") ? 1 : 0;
            switch (key != null ? words[0] : n > 0 ? "tick" : cmd) {
                case "" -> { }
                case "press" -> class_304.press(key);
                case "hold", "release" -> class_304.setHeld(key, words[0].equals("hold"));
                case "sprint on", "sprint off" -> client.field_1724.sprinting = cmd.equals("sprint on");
                case "screen open", "screen close" -> client.field_1755 = cmd.equals("screen open") ? new Object() : null;
                case "attack player", "attack mob", "attack item" -> {
                    class_1297 target = cmd.endsWith("player") ? new class_1657()
                            : cmd.endsWith("mob") ? new class_1309() : new class_1297();
                    // Every handler runs here and its result is ignored, whereas Fabric API's
                    // attack event stops at the first handler whose result is not pass.
                    AttackEntityCallback.EVENT.handlers
                            .forEach(h -> h.interact(client.field_1724, new class_1937(true), class_1268.field_5808, target, null));
                }
                case "tick" -> {
                    for (; n > 0; n--) {
                        input.tick();
                        ClientTickEvents.END_CLIENT_TICK.handlers.forEach(h -> h.onEndTick(client));
                        System.out.printf("tick %d: forward=%s movement=%s,%s%n", ++ticks, input.field_54155.comp_3159(),
                                input.field_55868.field_1343, input.field_55868.field_1342);
                    }
                }
                default -> System.out.println("unknown command: " + line);
            }
        }
    }

    private static Object create(JsonElement name) throws ReflectiveOperationException {
        return Class.forName(name.getAsString(), true, Game.class.getClassLoader()).getConstructor().newInstance();
    }
}
