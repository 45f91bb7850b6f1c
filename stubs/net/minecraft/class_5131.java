// Stand-in for the game's AttributeContainer: the attribute instances that an entity has.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public final class class_5131 {
    public final Map<class_1320, class_1324> instances = new HashMap<>();

    /**
     * This gives null for any attribute not put in the map first, while the game creates the
     * instance when the entity type has that attribute.
     */
    public class_1324 method_45329(class_1320 attribute) {
        return instances.get(attribute);
    }
}
