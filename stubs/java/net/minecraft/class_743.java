// Stand-in for the game's keyboard input: movement from the held keys, once a tick.
package net.minecraft;

public class class_743 extends class_744 {
    private final class_315 options;

    public class_743(class_315 options) {
        this.options = options;
    }

    public void tick() {
        boolean forward = options.field_1894.method_1434();
        boolean back = options.field_1881.method_1434();
        field_54155 = new class_10185(forward, back, false, false, false, false, options.field_1867.method_1434());
        field_55868 = new class_241(0, forward == back ? 0 : forward ? 1 : -1);
    }
}
