/*
 * Tests EPScalingToolFix through the listeners the mod registers once @BeforeAll has loaded it as
 * a client, and through its two public methods called directly. item() builds test items from a
 * defaults map and an optional EP registration. corrupted() builds stacks whose components
 * disagree with their item. Each test then fires an event or calls fixExistingItemIfCorrupted or
 * refreshEquipmentAttributes. It checks the stack's components, the base modifier on the attack
 * attribute, and the update count on player.field_7498. Players live in a server-side world unless
 * a test passes true, because the handlers must ignore client worlds.
 */
package com.raldatix.tensuraepscaling;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.raldatix.tensuraepscaling.epscaling.EPScalingToolFix;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.utils.Env;

import host.HostExample;

import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.item.weapon.TwoHandedSwordItem;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9285;
import net.minecraft.class_9290;
import net.minecraft.class_9331;
import net.minecraft.class_9334;
import net.minecraft.class_9424;
import net.studio.redraven.tensura_ep_scaling.common.events.Events;
import net.studio.redraven.tensura_ep_scaling.common.events.ItemEvoEvent;
import net.studio.redraven.tensura_ep_scaling.common.gear_ep.EPItem;
import net.studio.redraven.tensura_ep_scaling.common.gear_ep.EPItemHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EPScalingToolFixTest {
    /**
     * This is the only attribute the tests watch: player() adds an instance of it, modifiers()
     * targets it, and attack() reads it back.
     */
    static final class_1320 ATTACK = new class_1320("attack_damage");
    static final class_9331<Double> EP = TensuraDataComponents.EP.get();
    static final class_9331<Double> MAX_EP = TensuraDataComponents.MAX_EP.get();
    static final class_9331<Double> EP_DURABILITY = TensuraDataComponents.EP_DURABILITY.get();
    static final class_9331<class_9285> MODIFIERS = class_9334.field_49636;
    /** A regular EP blade: tool speed 2, attack 8, max damage 100, max EP 1000. */
    static final class_1792 BLADE = item(new class_1792(), Map.of(class_9334.field_50077, tool(2f), MODIFIERS, modifiers(8),
            class_9334.field_50072, 100, class_9334.field_49629, 0), true);
    /** An EP two-handed sword: attack 7 held in one hand, 11 in two. */
    static final class_1792 GREATSWORD = item(new TwoHandedSwordItem(), Map.of(TensuraDataComponents.ONE_HANDED_MODIFIERS.get(), modifiers(7),
            TensuraDataComponents.TWO_HANDED_MODIFIERS.get(), modifiers(11)), true);

    @BeforeAll
    static void loadMod() throws Exception {
        // A client load runs both the main and the client entrypoints, so every listener these
        // tests fire is registered first.
        HostExample.load(Env.CLIENT);
    }

    /**
     * The defaults are written straight into the item's own map, which fresh stacks take their
     * values from. With hasEP the item is registered with 1000 and 2, the max EP and EP gain that
     * repaired stacks are expected to end with.
     */
    static class_1792 item(class_1792 item, Map<class_9331<?>, Object> defaults, boolean hasEP) {
        item.defaults.putAll(defaults);
        if (hasEP) EPItemHandler.register(item, new EPItem(1000.0, 2.0));
        return item;
    }

    static class_9424 tool(float speed) {
        return new class_9424(List.of("sword_efficient"), speed);
    }

    static class_9285 modifiers(double amount) {
        // Every list built here reuses the id base in slot field_6173, so applying a new list must
        // replace the old modifier rather than add a second one.
        return new class_9285(List.of(new class_9285.Entry(ATTACK, new class_1322("base", amount), class_1304.field_6173)));
    }

    static class_3222 player(boolean clientWorld) {
        // Passing true gives a client-side world that the handlers skip. The attack instance is
        // added by hand so that attack() has something to read.
        class_3222 player = new class_3222(new class_1937(clientWorld));
        player.method_6127().instances.put(ATTACK, new class_1324());
        return player;
    }

    static double attack(class_1657 player) {
        // Reads the base modifier, the id every modifiers() list uses, so it shows whichever list
        // was applied last.
        return player.method_6127().method_45329(ATTACK).modifiers.get("base").value();
    }

    static class_1799 hold(class_3222 player, class_1799 stack) {
        // Main slot 0 acts as the held slot in these tests. The stack itself is returned so the
        // test can inspect it after a handler changes it in place.
        player.method_31548().field_7547.set(0, stack);
        return stack;
    }

    /** A stack of the item still carrying an older item's components: no EP durability, max EP 500, tool speed 1, attack 5. */
    static class_1799 corrupted(class_1792 item) {
        class_1799 stack = new class_1799(item);
        // Clearing drops whatever the constructor placed on the stack, so none of the item's
        // defaults survive. The five components below give EP 600 over a max EP of 500, no EP
        // durability, and a bar-and-percent lore line.
        stack.components.clear();
        stack.components.putAll(Map.of(EP, 600.0, MAX_EP, 500.0, class_9334.field_50077, tool(1f), MODIFIERS, modifiers(5),
                class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("[|||   ] 60%")))));
        return stack;
    }

    static class_1799 evolve(class_1799 old, class_1792 into, class_3222 player) {
        // The evolve listener acts only when EVOLUTION names a target item. Without it, the same
        // event comes back unchanged.
        old.method_57379(TensuraDataComponents.EVOLUTION.get(), into);
        // player may be null; the fallback and two-handed tests pass null.
        return Events.EVOLVE.invoker().evolve(new ItemEvoEvent(old, player)).getEvoStack();
    }

    @Test
    void evolutionGivesTheStackItsOwnItemsComponentsAndAppliesTheUniqueEvolutionLast() {
        class_1792 evolved = item(new class_1792(), Map.of(class_9334.field_50077, tool(3f), MODIFIERS, modifiers(8),
                class_9334.field_50072, 100, class_9334.field_49629, 0, class_9334.field_50073, class_1814.field_8904,
                TensuraDataComponents.UNIQUE_EVOLUTIONS.get(), new TreeMap<>(Map.of(500.0, modifiers(20)))), true);
        class_1799 old = corrupted(new class_1792());
        // On top of corrupted()'s EP 600, these add EP durability 40, field_50072 250 and
        // field_49629 150, so each assertion can tell which side a value came from.
        old.components.putAll(Map.of(EP_DURABILITY, 40.0, class_9334.field_50072, 250, class_9334.field_49629, 150));
        class_3222 player = player(false);

        class_1799 stack = evolve(old, evolved, player);

        assertEquals(tool(3f), stack.method_57824(class_9334.field_50077));
        // The unique evolution {500: modifiers(20)} wins over the item's modifiers(8) because it
        // is applied last. GearHandler chooses it with floorEntry, so the EP it receives must be
        // at least 500.
        assertEquals(modifiers(20), stack.method_57824(MODIFIERS));
        assertEquals(List.of(1000.0, 2.0, 40.0), List.of(stack.method_57824(MAX_EP), stack.method_57824(TensuraDataComponents.EP_GAIN.get()), stack.method_57824(EP_DURABILITY)));
        // field_49629 was 150 on the old stack, which is above the evolved item's field_50072 of
        // 100, and it comes out as 99.
        assertEquals(99, stack.method_7919());
        assertEquals(class_1814.field_8904, stack.method_57824(class_9334.field_50073));
        assertFalse(stack.method_57826(TensuraDataComponents.EVOLUTION.get()));
        assertEquals(2, player.field_7498.updatesSent);
    }

    @Test
    void evolvedEpDurabilityFallsBackToTheDefaultThenTheEpThenZero() {
        // EP durability comes from the target item's own default (70), otherwise from the old
        // stack's EP (30), otherwise 0.0, as with BLADE, where neither exists.
        class_1792 withDurability = item(new class_1792(), Map.of(EP_DURABILITY, 70.0), false);
        assertEquals(70.0, evolve(new class_1799(new class_1792()), withDurability, null).method_57824(EP_DURABILITY));
        class_1799 withEP = new class_1799(new class_1792());
        withEP.method_57379(EP, 30.0);
        assertEquals(30.0, evolve(withEP, new class_1792(), null).method_57824(EP_DURABILITY));
        assertEquals(0.0, evolve(new class_1799(new class_1792()), BLADE, null).method_57824(EP_DURABILITY));
    }

    @Test
    void evolvedTwoHandedSwordIsTwoHandedWithoutAPlayerAndOneHandedBesideAnOffhandStack() {
        // With no player the two-handed list (11) is used; any stack in offhand slot 0 switches it
        // to the one-handed list (7).
        assertEquals(modifiers(11), evolve(new class_1799(new class_1792()), GREATSWORD, null).method_57824(MODIFIERS));
        class_3222 player = player(false);
        player.method_31548().field_7544.set(0, new class_1799(new class_1792()));
        assertEquals(modifiers(7), evolve(new class_1799(new class_1792()), GREATSWORD, player).method_57824(MODIFIERS));
    }

    @Test
    void joinRepairsInventoryArmorAndOffhandAndResyncsOnlyWhenSomethingChanged() {
        class_3222 player = player(false);
        class_1661 inventory = player.method_31548();
        inventory.field_7547.set(5, corrupted(BLADE));
        inventory.field_7548.set(2, corrupted(BLADE));
        inventory.field_7544.set(0, corrupted(BLADE));

        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        for (class_1799 stack : List.of(inventory.field_7547.get(5), inventory.field_7548.get(2), inventory.field_7544.get(0))) {
            assertEquals(1000.0, stack.method_57824(MAX_EP));
        }
        // Three stacks across main, armor and offhand were repaired, yet only two updates went
        // out, so the count does not grow with the number of stacks.
        assertEquals(2, player.field_7498.updatesSent);

        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        // Nothing is corrupted on the second join, so no update is sent.
        assertEquals(2, player.field_7498.updatesSent);
    }

    @Test
    void equipmentChangeRepairsEquipmentAndHoldsTheSwordTwoHandedExactlyWhenTheOffhandIsEmpty() {
        class_3222 player = player(false);
        class_1799 sword = hold(player, corrupted(GREATSWORD));
        class_1799 boots = corrupted(BLADE);
        player.method_31548().field_7548.set(0, boots);

        // The event names only the sword in the main-hand slot, yet the boots in armor slot 0 are
        // repaired too. With the offhand empty, the sword's two-handed 11 is applied.
        TensuraEntityEvents.EQUIPMENT_CHANGE_EVENT.invoker().onEquipmentChange(player, class_1799.field_8037, sword, class_1304.field_6173);
        assertEquals(1000.0, boots.method_57824(MAX_EP));
        assertEquals(11.0, attack(player));

        player.method_31548().field_7544.set(0, new class_1799(new class_1792()));
        TensuraEntityEvents.EQUIPMENT_CHANGE_EVENT.invoker().onEquipmentChange(player, class_1799.field_8037, player.method_6079(), class_1304.field_6171);
        assertEquals(7.0, attack(player));
    }

    @Test
    void attackRepairsTheMainHandRefreshesAttributesAndPasses() {
        class_3222 player = player(false);
        class_1799 held = hold(player, corrupted(BLADE));
        // assertSame checks that the listener returns the one pass instance, so it never cancels
        // the attack.
        assertSame(EventResult.pass(), PlayerEvent.ATTACK_ENTITY.invoker().attack(player, player.method_37908(), player, null, null));
        assertEquals(1000.0, held.method_57824(MAX_EP));
        assertEquals(8.0, attack(player));
    }

    @Test
    void tickRepairsStacksWithoutEpDurabilityAtOnceAndOthersEvery20thTick() {
        class_3222 player = player(false);
        // field_6012 is 7, not a multiple of 20, so on this tick only stacks lacking EP durability
        // are repaired.
        player.field_6012 = 7;
        class_1799 held = hold(player, corrupted(BLADE));
        TickEvent.PLAYER_PRE.invoker().tick(player);
        assertEquals(1000.0, held.method_57824(MAX_EP));
        assertEquals(2, player.field_7498.updatesSent);

        class_1799 other = hold(player, corrupted(BLADE));
        // With EP durability present the stack waits for the periodic pass. At 7 its max EP stays
        // 500 and no update is sent; at 20 it becomes 1000.
        other.method_57379(EP_DURABILITY, 600.0);
        TickEvent.PLAYER_PRE.invoker().tick(player);
        assertEquals(500.0, other.method_57824(MAX_EP));
        assertEquals(2, player.field_7498.updatesSent);
        player.field_6012 = 20;
        TickEvent.PLAYER_PRE.invoker().tick(player);
        assertEquals(1000.0, other.method_57824(MAX_EP));
    }

    @Test
    void handlersSkipClientWorldsNonPlayersAndEventsThatCannotEvolve() {
        class_3222 client = player(true);
        class_1799 held = hold(client, corrupted(BLADE));
        TickEvent.PLAYER_PRE.invoker().tick(client);
        PlayerEvent.ATTACK_ENTITY.invoker().attack(client, client.method_37908(), client, null, null);
        TensuraEntityEvents.EQUIPMENT_CHANGE_EVENT.invoker().onEquipmentChange(client, class_1799.field_8037, held, class_1304.field_6173);
        // This entity is not a player, so it is skipped even though its world is server-side and
        // it holds the corrupted stack.
        class_1309 zombie = new class_1309(new class_1937(false));
        zombie.equipment.put(class_1304.field_6173, held);
        TensuraEntityEvents.EQUIPMENT_CHANGE_EVENT.invoker().onEquipmentChange(zombie, class_1799.field_8037, held, class_1304.field_6173);
        ItemEvoEvent cannotEvolve = new ItemEvoEvent(held, client);
        assertSame(cannotEvolve, Events.EVOLVE.invoker().evolve(cannotEvolve));
        // Max EP still 500 and zero updates show that none of the five calls repaired anything.
        assertEquals(500.0, held.method_57824(MAX_EP));
        assertEquals(0, client.field_7498.updatesSent);
    }

    @Test
    void fixMakesTheSixRepairsThenCountsMaxEpWithinAThousandthAsNoChange() {
        class_1799 stack = corrupted(BLADE);
        assertTrue(EPScalingToolFix.fixExistingItemIfCorrupted(stack));
        // EP durability is filled from the EP of 600, while max EP and EP gain come from the
        // EPItem registration (1000 and 2).
        assertEquals(List.of(600.0, 1000.0, 2.0), List.of(stack.method_57824(EP_DURABILITY), stack.method_57824(MAX_EP), stack.method_57824(TensuraDataComponents.EP_GAIN.get())));
        // The corrupted tool speed 1 is slower than the default 2, so the default replaces it.
        assertEquals(tool(2f), stack.method_57824(class_9334.field_50077));
        assertEquals(100, stack.method_7936());
        assertEquals(modifiers(8), stack.method_57824(MODIFIERS));
        assertFalse(stack.method_57826(class_9334.field_49632));
        stack.method_57379(MAX_EP, 1000.0005);
        // 1000.0005 is off the expected 1000 by less than a thousandth, so the call reports no
        // change and keeps the value.
        assertFalse(EPScalingToolFix.fixExistingItemIfCorrupted(stack));
        assertEquals(1000.0005, stack.method_57824(MAX_EP));
    }

    @Test
    void fixLeavesStacksWithoutEpAloneAndGivesANullEpZero() {
        class_1799 plain = new class_1799(new class_1792());
        plain.method_57379(MODIFIERS, modifiers(2));
        // An unregistered item with no EP component is left untouched, modifiers included.
        assertFalse(EPScalingToolFix.fixExistingItemIfCorrupted(plain));
        assertEquals(modifiers(2), plain.method_57824(MODIFIERS));

        class_1799 nullEP = new class_1799(new class_1792());
        nullEP.method_57379(EP, null);
        // An EP component that is present but null still counts as EP gear, and both EP and EP
        // durability become 0.0.
        assertTrue(EPScalingToolFix.fixExistingItemIfCorrupted(nullEP));
        assertEquals(List.of(0.0, 0.0), List.of(nullEP.method_57824(EP), nullEP.method_57824(EP_DURABILITY)));
    }

    @Test
    void fixRaisesMaxDamageOnlyAndReplacesAToolOnlyWhenSlowerOrWithOtherRules() {
        class_1799 stack = new class_1799(BLADE);
        stack.method_57379(class_9334.field_50072, 50);
        stack.method_57379(class_9334.field_50077, tool(5f));
        // Max damage 50 is below the default 100 and is raised, while the faster speed 5 with the
        // same rule list is kept.
        EPScalingToolFix.fixExistingItemIfCorrupted(stack);
        assertEquals(100, stack.method_7936());
        assertEquals(tool(5f), stack.method_57824(class_9334.field_50077));

        stack.method_57379(class_9334.field_50072, 300);
        stack.method_57379(class_9334.field_50077, new class_9424(List.of("sword_efficient", "cobweb"), 5f));
        // An extra cobweb rule brings back the default tool even though 5 beats 2. Max damage 300,
        // being above 100, is left alone.
        EPScalingToolFix.fixExistingItemIfCorrupted(stack);
        assertEquals(300, stack.method_7936());
        assertEquals(tool(2f), stack.method_57824(class_9334.field_50077));
    }

    @Test
    void fixDropsEpBarAndBracketPercentLoreLinesAndTheLoreWhenNoLineIsLeft() {
        class_1799 stack = new class_1799(BLADE);
        stack.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("[|||   ]"),
                class_2561.method_43470("[Rank] 40%"), class_2561.method_43470("[Rare]"), class_2561.method_43470("Forged 40%"))));
        // The bar line goes, and so does [Rank] 40%, which has both a bracket and a percent.
        // [Rare] (no percent) and Forged 40% (no bracket) stay.
        EPScalingToolFix.fixExistingItemIfCorrupted(stack);
        assertEquals("[[Rare], Forged 40%]", stack.method_57824(class_9334.field_49632).comp_2400().toString());

        stack.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("[|||   ] 40%"))));
        EPScalingToolFix.fixExistingItemIfCorrupted(stack);
        // Once every line is dropped, the lore component is removed rather than left empty.
        assertFalse(stack.method_57826(class_9334.field_49632));
    }

    @Test
    void fixResetsARegularItemsModifiersOrRemovesThemWhenTheDefaultHasNone() {
        class_1799 stack = new class_1799(BLADE);
        stack.method_57379(MODIFIERS, modifiers(99));
        EPScalingToolFix.fixExistingItemIfCorrupted(stack);
        // A regular item's modifiers are reset to its default modifiers(8), whatever the stack
        // held.
        assertEquals(modifiers(8), stack.method_57824(MODIFIERS));

        class_1799 bare = new class_1799(item(new class_1792(), Map.of(), true));
        bare.method_57379(MODIFIERS, modifiers(99));
        EPScalingToolFix.fixExistingItemIfCorrupted(bare);
        // With no default to reset to, the stack's modifiers are removed.
        assertFalse(bare.method_57826(MODIFIERS));
    }

    @Test
    void refreshReplacesModifiersByIdAndSkipsAttributesTheEntityLacks() {
        class_3222 player = player(false);
        class_1799 held = hold(player, new class_1799(new class_1792()));
        class_1320 lacking = new class_1320("attack_speed");
        // The player has no attack_speed instance, so that entry must be skipped without stopping
        // the attack entry after it.
        held.method_57379(MODIFIERS, new class_9285(List.of(new class_9285.Entry(lacking, new class_1322("base", 3), class_1304.field_6173),
                modifiers(4).entries().get(0))));
        EPScalingToolFix.refreshEquipmentAttributes(player);
        assertEquals(4.0, attack(player));

        held.method_57379(MODIFIERS, modifiers(9));
        EPScalingToolFix.refreshEquipmentAttributes(player);
        EPScalingToolFix.refreshEquipmentAttributes(player);
        // Two refreshes still leave a single base modifier of 9, because modifiers are replaced by
        // id.
        assertEquals(List.of(new class_1322("base", 9)), List.copyOf(player.method_6127().method_45329(ATTACK).modifiers.values()));
    }
}
