// Stand-in for the game's PlayerEntity: its equipment is read from its inventory; two menus to resync.
package net.minecraft;

public class class_1657 extends class_1309 {
    private final class_1661 inventory = new class_1661();
    public final class_1703 field_7498 = new class_1703();
    public class_1703 field_7512 = field_7498;

    public class_1657(class_1937 world) {
        super(world);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public class_1799 method_6118(class_1304 slot) {
        return switch (slot) {
            // Unlike the game, a selected slot outside the hotbar isn't mapped to EMPTY.
            case field_6173 -> inventory.field_7547.get(inventory.field_7545);
            case field_6171 -> inventory.field_7544.get(0);
            case field_48824 -> class_1799.field_8037;
            default -> inventory.field_7548.get(slot.ordinal() - class_1304.field_6166.ordinal());
        };
    }
}
