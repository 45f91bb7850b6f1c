// Stand-in for the game's EntityAttributeModifier: an id and the amount it adds.
package net.minecraft;

public record class_1322(String comp_2447, double value) {
}
