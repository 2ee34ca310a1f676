// Stand-in for the game's text: literal parts, each printed with its colour in brackets, if any.
package net.minecraft;

public class class_2561 {
    private String text;

    public static class_2561 method_43470(String literal) {
        class_2561 text = new class_2561();
        text.text = literal;
        return text;
    }

    public class_2561 method_10852(class_2561 sibling) {
        text += sibling;
        return this;
    }

    public class_2561 method_27692(class_124 colour) {
        text += " [" + colour + "]";
        return this;
    }

    @Override
    public String toString() {
        return text;
    }
}
