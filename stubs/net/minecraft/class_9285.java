// Stand-in for the game's AttributeModifiersComponent: the modifiers a stack applies, each for one slot.
package net.minecraft;

import java.util.List;

public record class_9285(List<Entry> entries) {
    public record Entry(class_1320 attribute, class_1322 modifier, class_1304 slot) {
    }
}
