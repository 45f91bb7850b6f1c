// Stand-in for the EP mod's data components: each read with get(), which gives the component type.
package io.github.manasmods.tensura.registry.item.misc;

import java.util.NavigableMap;
import java.util.function.Supplier;

import net.minecraft.class_1792;
import net.minecraft.class_9285;
import net.minecraft.class_9331;

public final class TensuraDataComponents {
    public static final Supplier<class_9331<Double>> EP = type("tensura:ep");
    public static final Supplier<class_9331<Double>> MAX_EP = type("tensura:max_ep");
    public static final Supplier<class_9331<Double>> EP_DURABILITY = type("tensura:ep_durability");
    public static final Supplier<class_9331<Double>> EP_GAIN = type("tensura:ep_gain");
    public static final Supplier<class_9331<class_9285>> ONE_HANDED_MODIFIERS = type("tensura:one_handed_modifiers");
    public static final Supplier<class_9331<class_9285>> TWO_HANDED_MODIFIERS = type("tensura:two_handed_modifiers");
    /** The item that the gear evolves into. */
    public static final Supplier<class_9331<class_1792>> EVOLUTION = type("tensura:evolution");
    /** EP thresholds, each with the attribute modifiers the gear takes from that EP on. */
    public static final Supplier<class_9331<NavigableMap<Double, class_9285>>> UNIQUE_EVOLUTIONS = type("tensura:unique_evolutions");

    private static <T> Supplier<class_9331<T>> type(String name) {
        class_9331<T> type = new class_9331<>(name);
        return () -> type;
    }
}
