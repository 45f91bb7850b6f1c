// Stand-in for the game's Formatting: the two colours the mod uses.
package net.minecraft;

public enum class_124 {
    field_1065, field_1054
}
