// Stand-in for the EP scaling mod's events: gear evolving, each listener given the one before's result.
package net.studio.redraven.tensura_ep_scaling.common.events;

import dev.architectury.event.Event;

public final class Events {
    public static final Event<Evolve> EVOLVE = new Event<>(listeners -> event -> {
        for (Evolve listener : listeners) event = listener.evolve(event);
        return event;
    });

    public interface Evolve {
        ItemEvoEvent evolve(ItemEvoEvent event);
    }
}
