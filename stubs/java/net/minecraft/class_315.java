// Stand-in for the game's options: the movement keys.
package net.minecraft;

import org.lwjgl.glfw.GLFW;

/**
 * Only three of the game's key bindings exist here.
 */
public class class_315 {
    public final class_304 field_1894 = movement("key.forward", GLFW.GLFW_KEY_W);
    public final class_304 field_1881 = movement("key.back", GLFW.GLFW_KEY_S);
    public final class_304 field_1867 = movement("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL);

    private static class_304 movement(String name, int key) {
        return new class_304(name, class_3675.class_307.field_1668, key, "key.categories.movement");
    }
}
