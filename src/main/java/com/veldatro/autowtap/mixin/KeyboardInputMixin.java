/*
 * Injected at the end of class_743's tick, so on ticks the plan marks as release it overrides the
 * input that tick just computed.
 */
package com.veldatro.autowtap.mixin;

import com.veldatro.autowtap.client.AutoWTapClient;

import net.minecraft.class_10185;
import net.minecraft.class_241;
import net.minecraft.class_743;
import net.minecraft.class_744;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(class_743.class)
public abstract class KeyboardInputMixin extends class_744 {

    /**
     * Срабатывает после того, как KeyboardInput посчитал движение
     * из реально зажатых клавиш W/S. Подменяем запланированные тики на "отпускание W".
     */
    @Inject(method = "tick", at = @At("TAIL"))
    private void autowtap$releaseForward(CallbackInfo ci) {
        // A plan tick is consumed even when nothing below changes, so the plan runs by elapsed
        // ticks and not by forward presses.
        if (!AutoWTapClient.consumeReleaseTick()) return;

        class_10185 cur = this.field_54155;
        if (cur != null && cur.comp_3159()) {
            this.field_54155 = new class_10185(
                    false,
                    cur.comp_3160(),
                    cur.comp_3161(),
                    cur.comp_3162(),
                    cur.comp_3163(),
                    cur.comp_3164(),
                    cur.comp_3165()
            );
            // field_1343 is kept, and the second component becomes -1 when comp_3160 is set and 0
            // otherwise, matching the copy whose first slot is now false.
            float forwardAmount = cur.comp_3160() ? -1.0F : 0.0F;
            this.field_55868 = new class_241(this.field_55868.field_1343, forwardAmount);
        }
    }
}
