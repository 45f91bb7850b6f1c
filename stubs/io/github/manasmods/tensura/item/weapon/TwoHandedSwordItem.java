// Stand-in for the EP mod's two-handed sword: its attribute modifiers follow how it is held.
package io.github.manasmods.tensura.item.weapon;

import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_9285;
import net.minecraft.class_9334;

public class TwoHandedSwordItem extends class_1792 {
    public void setTwoHanded(class_1799 stack, boolean twoHanded) {
        class_9285 modifiers = stack.method_57824(twoHanded ? TensuraDataComponents.TWO_HANDED_MODIFIERS.get() : TensuraDataComponents.ONE_HANDED_MODIFIERS.get());
        if (modifiers != null) stack.method_57379(class_9334.field_49636, modifiers);
    }
}
