// Stand-in for the game's movement input.
package net.minecraft;

public class class_744 {
    public class_10185 field_54155 = new class_10185(false, false, false, false, false, false, false);
    public class_241 field_55868 = new class_241(0, 0);
}
