// Stand-in for the game's Entity: its world and its age in ticks.
package net.minecraft;

public class class_1297 {
    private final class_1937 world;
    public int field_6012;

    public class_1297(class_1937 world) {
        this.world = world;
    }

    public class_1937 method_37908() {
        return world;
    }
}
