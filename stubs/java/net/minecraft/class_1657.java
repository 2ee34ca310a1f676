// Stand-in for the game's player; text for the action bar is printed.
package net.minecraft;

public class class_1657 extends class_1309 {
    public void method_7353(class_2561 text, boolean actionBar) {
        System.out.println((actionBar ? "[action bar] " : "[chat] ") + text);
    }
}
