/*
 * Loads the mod through HostExample, first as a dedicated server and then as a client, and counts
 * the listeners on each event. It also checks that the platform target reports fabric.
 */
package com.raldatix.tensuraepscaling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import architectury_inject_slimesadventuretensuraepscaling_common_ec6d84007f3a4b29a2de77d03b093633_4496eee861b9c8ab5fcc7745147590736d6ad37d402200bae8a9b488dd20880fcommon200BETAdevjar.PlatformMethods;

import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.utils.Env;

import host.HostExample;

import io.github.manasmods.tensura.event.TensuraEntityEvents;

import java.util.List;

import net.studio.redraven.tensura_ep_scaling.common.events.Events;

import org.junit.jupiter.api.Test;

class ModLoadTest {

    private static List<Integer> serverListenerCounts() {
        return List.of(Events.EVOLVE.listeners.size(), TensuraEntityEvents.EQUIPMENT_CHANGE_EVENT.listeners.size(),
                PlayerEvent.PLAYER_JOIN.listeners.size(), PlayerEvent.ATTACK_ENTITY.listeners.size(), TickEvent.PLAYER_PRE.listeners.size());
    }

    @Test
    void dedicatedServerRegistersTheFiveServerListenersAndNoTooltipClientDoes() throws Exception {
        HostExample.load(Env.SERVER);
        // A server load runs only the main entrypoints: one listener on each of the five events
        // and none on the tooltip event.
        assertEquals(List.of(1, 1, 1, 1, 1), serverListenerCounts());
        assertTrue(ClientTooltipEvent.ITEM.listeners.isEmpty());

        HostExample.load(Env.CLIENT);
        // The event lists are static, so the client load adds a second listener to each of the
        // five, and its client entrypoints add the tooltip listener.
        assertEquals(List.of(2, 2, 2, 2, 2), serverListenerCounts());
        assertFalse(ClientTooltipEvent.ITEM.listeners.isEmpty());
    }

    @Test
    void platformTargetIsFabric() {
        assertEquals("fabric", PlatformMethods.getCurrentTarget());
    }
}
