// Stand-in for the game's EntityAttribute, used as its own key instead of a registry holder.
package net.minecraft;

public record class_1320(String name) {
}
