// Stand-in for Architectury's ClientTooltipEvent: the lines of an item's tooltip, before it is drawn.
package dev.architectury.event.events.client;

import dev.architectury.event.Event;

import java.util.List;

import net.minecraft.class_1799;
import net.minecraft.class_2561;

public interface ClientTooltipEvent {
    Event<Item> ITEM = new Event<>(listeners -> (stack, lines, context, flag) -> listeners.forEach(l -> l.append(stack, lines, context, flag)));

    interface Item {
        void append(class_1799 stack, List<class_2561> lines, Object context, Object flag);
    }
}
