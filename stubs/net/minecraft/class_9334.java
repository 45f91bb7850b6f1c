// Stand-in for the game's DataComponentTypes: the components that the mod reads and writes.
package net.minecraft;

public final class class_9334 {
    public static final class_9331<class_9424> field_50077 = new class_9331<>("tool");
    public static final class_9331<class_9285> field_49636 = new class_9331<>("attribute_modifiers");
    public static final class_9331<Integer> field_50072 = new class_9331<>("max_damage");
    public static final class_9331<Integer> field_49629 = new class_9331<>("damage");
    public static final class_9331<class_1814> field_50073 = new class_9331<>("rarity");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("lore");
}
