// Stand-in for the game's EntityAttributeInstance: the modifiers applied to one attribute, by id.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;

public final class class_1324 {
    public final Map<String, class_1322> modifiers = new LinkedHashMap<>();

    /**
     * Only the modifier map changes here; the game's instance also recalculates the attribute's
     * value.
     */
    public void method_6200(String id) {
        modifiers.remove(id);
    }

    public void method_26835(class_1322 modifier) {
        if (modifiers.putIfAbsent(modifier.comp_2447(), modifier) != null) {
            throw new IllegalArgumentException("Modifier is already applied on this attribute!");
        }
    }
}
