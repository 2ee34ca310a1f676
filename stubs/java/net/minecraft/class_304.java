// Stand-in for the game's key binding: held state and queued presses of one key.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_304 {
    private static final List<class_304> BINDINGS = new ArrayList<>();
    private final int key;
    private boolean held;
    private int presses;

    /**
     * The translation key, type and category are dropped here, whereas the game's binding keeps
     * them.
     */
    public class_304(String translationKey, class_3675.class_307 type, int key, String category) {
        this.key = key;
        BINDINGS.add(this);
    }

    public static void setHeld(int key, boolean held) {
        BINDINGS.stream().filter(b -> b.key == key).forEach(b -> b.held = held);
    }

    public static void press(int key) {
        BINDINGS.stream().filter(b -> b.key == key).forEach(b -> b.presses++);
    }

    public boolean method_1436() {
        if (presses == 0) return false;
        presses--;
        return true;
    }

    public boolean method_1434() {
        return held;
    }
}
