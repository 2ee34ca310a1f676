// Stand-in for the game's entity; one that isn't living, such as an item, is a plain one.
package net.minecraft;

public class class_1297 {
    public boolean sprinting;

    public boolean method_5624() {
        return sprinting;
    }
}
