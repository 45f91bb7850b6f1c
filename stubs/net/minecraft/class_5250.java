// Stand-in for the game's MutableText: its own string, a formatting and the texts appended to it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public final class class_5250 implements class_2561 {
    private final String text;
    public class_124 formatting;
    public final List<class_2561> siblings = new ArrayList<>();

    public class_5250(String text) {
        this.text = text;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(text);
        siblings.forEach(sibling -> out.append(sibling.getString()));
        return out.toString();
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(text);
        copy.formatting = formatting;
        copy.siblings.addAll(siblings);
        return copy;
    }

    public class_5250 method_10852(class_2561 sibling) {
        siblings.add(sibling);
        return this;
    }

    public class_5250 method_27692(class_124 formatting) {
        // Unlike the game, which merges each formatting into the style, this keeps only the last
        // one.
        this.formatting = formatting;
        return this;
    }

    @Override
    public String toString() {
        return getString();
    }
}
