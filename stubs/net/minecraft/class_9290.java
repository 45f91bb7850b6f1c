// Stand-in for the game's LoreComponent: the extra lines of a stack's tooltip.
package net.minecraft;

import java.util.List;

public record class_9290(List<class_2561> comp_2400) {
}
