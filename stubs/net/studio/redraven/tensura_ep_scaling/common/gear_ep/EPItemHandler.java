// Stand-in for the EP scaling mod's EPItemHandler: the EP definitions registered for items.
package net.studio.redraven.tensura_ep_scaling.common.gear_ep;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.class_1792;

public final class EPItemHandler {
    private static final Map<class_1792, EPItem> DEFINITIONS = new HashMap<>();

    public static void register(class_1792 item, EPItem definition) {
        DEFINITIONS.put(item, definition);
    }

    public static boolean hasEP(class_1792 item) {
        return DEFINITIONS.containsKey(item);
    }

    public static EPItem getItemEP(class_1792 item) {
        return DEFINITIONS.get(item);
    }
}
