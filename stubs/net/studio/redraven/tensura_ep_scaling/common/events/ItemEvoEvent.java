// Stand-in for the EP scaling mod's evolution event: gear whose EVOLUTION names an item evolves into it,
// the new stack still carrying a copy of the old stack's components.
package net.studio.redraven.tensura_ep_scaling.common.events;

import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;

public final class ItemEvoEvent {
    private final class_1799 stack;
    private final class_1799 evoStack;
    private final class_1657 player;

    public ItemEvoEvent(class_1799 stack, class_1657 player) {
        this.stack = stack;
        this.player = player;
        class_1792 evolution = stack.method_57824(TensuraDataComponents.EVOLUTION.get());
        if (evolution == null) {
            evoStack = class_1799.field_8037;
        } else {
            evoStack = new class_1799(evolution);
            evoStack.components.clear();
            evoStack.components.putAll(stack.components);
        }
    }

    public class_1799 getStack() {
        return stack;
    }

    public class_1799 getEvoStack() {
        return evoStack;
    }

    public class_1657 getPlayer() {
        return player;
    }

    public boolean canEvolve() {
        return !evoStack.method_7960();
    }
}
