// Stand-in for the game's action result: pass lets the hit go on as usual.
package net.minecraft;

public enum class_1269 {
    field_5811
}
