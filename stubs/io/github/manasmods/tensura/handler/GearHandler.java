// Stand-in for the EP mod's GearHandler: gives gear its EP and evolution, and applies unique evolutions.
package io.github.manasmods.tensura.handler;

import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.util.Map;
import java.util.NavigableMap;

import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_9285;
import net.minecraft.class_9331;
import net.minecraft.class_9334;

public final class GearHandler {
    public static void initiateGearExistence(class_1937 world, class_1799 stack) {
        if (stack.method_57826(TensuraDataComponents.MAX_EP.get())) return;
        copyDefault(stack, TensuraDataComponents.EP.get());
        copyDefault(stack, TensuraDataComponents.MAX_EP.get());
        copyDefault(stack, TensuraDataComponents.EP_GAIN.get());
    }

    public static void initiateGearEvolution(class_1937 world, class_1799 stack) {
        if (!stack.method_57826(TensuraDataComponents.EVOLUTION.get())) copyDefault(stack, TensuraDataComponents.EVOLUTION.get());
    }

    public static void applyUniqueGearEvolution(class_1799 stack, double ep) {
        NavigableMap<Double, class_9285> evolutions = stack.method_57824(TensuraDataComponents.UNIQUE_EVOLUTIONS.get());
        Map.Entry<Double, class_9285> reached = evolutions == null ? null : evolutions.floorEntry(ep);
        if (reached != null) stack.method_57379(class_9334.field_49636, reached.getValue());
    }

    private static <T> void copyDefault(class_1799 stack, class_9331<T> type) {
        T value = new class_1799(stack.method_7909()).method_57824(type);
        if (value != null) stack.method_57379(type, value);
    }
}
