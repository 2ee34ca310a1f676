/*
 * Keeps a static on/off flag and a per-tick plan of forward releases that the keyboard mixin
 * drains through consumeReleaseTick, one entry per movement tick. At the end of each client tick,
 * the toggle key flips the flag and clears the plan. The attack callback builds a fresh plan,
 * starting at index zero, whenever the local player hits a living entity under the configured
 * conditions.
 */
package com.veldatro.autowtap.client;

import com.veldatro.autowtap.AutoWTap;
import com.veldatro.autowtap.config.WTapConfig;

import java.util.Arrays;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keybinding.v1.KeyBindingHelper;
import net.fabricmc.fabric.api.event.player.AttackEntityCallback;
import net.minecraft.class_124;
import net.minecraft.class_1269;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;

import org.lwjgl.glfw.GLFW;

public class AutoWTapClient implements ClientModInitializer {

    private static class_304 toggleKey;
    private static boolean enabled;

    /**
     * Each entry stands for one tick, and true means forward is released; an empty array means
     * nothing is pending.
     */
    private static boolean[] plan = new boolean[0];
    private static int planIndex = 0;

    @Override
    public void onInitializeClient() {
        enabled = WTapConfig.get().enabledOnStart;

        toggleKey = KeyBindingHelper.registerKeyBinding(KeyBindingCompat.create(
                "key.autowtap.toggle",
                GLFW.GLFW_KEY_J,
                "category.autowtap.general",
                class_2960.method_60655(AutoWTap.MOD_ID, "general")
        ));

        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            // Each true result of method_1436 flips the flag, so an even number of results within
            // one tick leaves it unchanged.
            while (toggleKey.method_1436()) {
                enabled = !enabled;
                // Clearing here stops a half-run plan from resuming after the mod is switched back
                // on.
                plan = new boolean[0];
                if (client.field_1724 != null) {
                    class_2561 msg = class_2561.method_43470("Auto W-tap: ")
                            .method_10852(enabled
                                    ? class_2561.method_43470("ON").method_27692(class_124.field_1060)
                                    : class_2561.method_43470("OFF").method_27692(class_124.field_1061));
                    client.field_1724.method_7353(msg, true);
                }
            }
        });

        AttackEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            // Every exit returns field_5811, so this callback's only effect is on plan and
            // planIndex.
            if (!world.method_8608() || !enabled) return class_1269.field_5811;

            class_310 client = class_310.method_1551();
            if (client.field_1724 == null || player != client.field_1724) return class_1269.field_5811;
            if (client.field_1755 != null) return class_1269.field_5811;
            if (!(entity instanceof class_1309)) return class_1269.field_5811;

            WTapConfig cfg = WTapConfig.get();
            if (cfg.playersOnly && !(entity instanceof class_1657)) return class_1269.field_5811;
            if (cfg.onlyWhenSprinting && !player.method_5624()) return class_1269.field_5811;
            if (!client.field_1690.field_1894.method_1434()) return class_1269.field_5811;

            boolean sprintKeyHeld = client.field_1690.field_1867.method_1434();
            int r = cfg.releaseTicks;

            if (!sprintKeyHeld && cfg.doubleTapWhenNoSprintKey) {
                // Worked case with r = 2 and no sprint key: the length is 5 and the pattern is
                // true, true, false, true, true, so forward is released for two ticks, held for
                // one, then released for two. WTapConfig clamps r to 1..10, so neither branch
                // yields an empty plan.
                plan = new boolean[r + 1 + r];
                Arrays.fill(plan, 0, r, true);
                plan[r] = false;
                Arrays.fill(plan, r + 1, plan.length, true);
            } else {
                plan = new boolean[r];
                Arrays.fill(plan, true);
            }
            // A new hit replaces any unfinished plan instead of appending to it.
            planIndex = 0;

            return class_1269.field_5811;
        });
    }

    /**
     * Вызывается из Mixin на каждом клиентском тике движения.
     */
    public static boolean consumeReleaseTick() {
        // The post-increment moves one entry per call, so each call spends one tick of the plan.
        if (!enabled || planIndex >= plan.length) return false;
        return plan[planIndex++];
    }

    public static boolean isEnabled() {
        return enabled;
    }
}
