// Stand-in for the game's world: whether it is the client's.
package net.minecraft;

public record class_1937(boolean client) {
    public boolean method_8608() {
        return client;
    }
}
