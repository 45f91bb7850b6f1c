// Stand-in for the EP mod's entity events: a living entity's equipment changing in a slot.
package io.github.manasmods.tensura.event;

import dev.architectury.event.Event;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1799;

public final class TensuraEntityEvents {
    public static final Event<EquipmentChangeEvent> EQUIPMENT_CHANGE_EVENT = new Event<>(listeners -> (entity, from, to, slot) -> listeners.forEach(l -> l.onEquipmentChange(entity, from, to, slot)));

    public interface EquipmentChangeEvent {
        void onEquipmentChange(class_1309 entity, class_1799 from, class_1799 to, class_1304 slot);
    }
}
