// Stand-in for the game's client: its options, its player and the open screen.
package net.minecraft;

public class class_310 {
    private static final class_310 INSTANCE = new class_310();
    public final class_315 field_1690 = new class_315();
    public class_1657 field_1724 = new class_1657();
    /** The open screen, or null. */
    public Object field_1755;

    public static class_310 method_1551() {
        return INSTANCE;
    }
}
