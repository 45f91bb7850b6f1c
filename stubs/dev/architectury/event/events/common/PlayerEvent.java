// Stand-in for Architectury's PlayerEvent: a player joining the server, and a player attacking an entity.
package dev.architectury.event.events.common;

import dev.architectury.event.Event;
import dev.architectury.event.EventResult;

import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_3222;

public interface PlayerEvent {
    Event<PlayerJoin> PLAYER_JOIN = new Event<>(listeners -> player -> listeners.forEach(l -> l.join(player)));
    Event<AttackEntity> ATTACK_ENTITY = new Event<>(listeners -> (player, world, target, hand, hitResult) -> {
        for (AttackEntity listener : listeners) {
            EventResult result = listener.attack(player, world, target, hand, hitResult);
            if (result != EventResult.pass()) return result;
        }
        return EventResult.pass();
    });

    interface PlayerJoin {
        void join(class_3222 player);
    }

    interface AttackEntity {
        /**
         * Hand and hit result are plain Object here, whereas Architectury types them as
         * InteractionHand and a nullable EntityHitResult.
         */
        EventResult attack(class_1657 player, class_1937 world, class_1297 target, Object hand, Object hitResult);
    }
}
