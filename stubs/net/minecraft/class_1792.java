// Stand-in for the game's Item: it holds the default components that a new stack starts from.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public class class_1792 {
    public final Map<class_9331<?>, Object> defaults = new HashMap<>();
}
