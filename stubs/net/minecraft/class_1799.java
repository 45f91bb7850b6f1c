// Stand-in for the game's ItemStack: an item and its data components, a copy of the item's defaults at first.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public final class class_1799 {
    public static final class_1799 field_8037 = new class_1799(null);

    private final class_1792 item;
    public final Map<class_9331<?>, Object> components = new HashMap<>();

    public class_1799(class_1792 item) {
        this.item = item;
        if (item != null) components.putAll(item.defaults);
    }

    public boolean method_7960() {
        // Only a null item counts as empty here; the game also treats air and a zero count as
        // empty.
        return item == null;
    }

    public class_1792 method_7909() {
        return item;
    }

    public boolean method_57826(class_9331<?> type) {
        return components.containsKey(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57824(class_9331<? extends T> type) {
        return (T) components.get(type);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57379(class_9331<? super T> type, T value) {
        return (T) components.put(type, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T method_57381(class_9331<? extends T> type) {
        return (T) components.remove(type);
    }

    public boolean method_7963() {
        // Unlike the game, an unbreakable component doesn't stop a stack counting as damageable.
        return method_57826(class_9334.field_50072) && method_57826(class_9334.field_49629);
    }

    public int method_7919() {
        Integer damage = method_57824(class_9334.field_49629);
        return damage == null ? 0 : damage;
    }

    public int method_7936() {
        Integer max = method_57824(class_9334.field_50072);
        return max == null ? 0 : max;
    }

    public void method_7974(int damage) {
        method_57379(class_9334.field_49629, Math.max(0, Math.min(damage, method_7936())));
    }

    public void method_57354(class_1304 slot, BiConsumer<class_1320, class_1322> consumer) {
        class_9285 modifiers = method_57824(class_9334.field_49636);
        if (modifiers == null) return;
        for (class_9285.Entry entry : modifiers.entries()) {
            if (entry.slot() == slot) consumer.accept(entry.attribute(), entry.modifier());
        }
    }
}
