// Stand-in for the game's Text: a string, copied into a MutableText to be changed.
package net.minecraft;

public interface class_2561 {
    String getString();

    class_5250 method_27661();

    static class_5250 method_43470(String text) {
        return new class_5250(text);
    }
}
