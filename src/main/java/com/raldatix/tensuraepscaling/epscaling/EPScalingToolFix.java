/*
 * Repairs the data components of EP-scaled gear so that evolved and already-owned items agree with
 * the defaults of their item type, then reapplies their attribute modifiers to the wearer.
 * register hooks the evolution, equipment change, player join, entity attack and player tick
 * events. On evolution, stacks go through applyProperEvoComponents; every other handler sends them
 * through fixExistingItemIfCorrupted. Both methods compare the stack against a freshly built stack
 * of the same item. When a repair reports a change, the handlers call refreshEquipmentAttributes
 * and then method_7623 on field_7498 and field_7512. No state is kept between calls apart from the
 * logger.
 */
package com.raldatix.tensuraepscaling.epscaling;

import dev.architectury.event.EventResult;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;

import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.handler.GearHandler;
import io.github.manasmods.tensura.item.weapon.TwoHandedSwordItem;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_1304;
import net.minecraft.class_1309;
import net.minecraft.class_1324;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_3222;
import net.minecraft.class_9285;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.class_9424;
import net.studio.redraven.tensura_ep_scaling.common.events.Events;
import net.studio.redraven.tensura_ep_scaling.common.events.ItemEvoEvent;
import net.studio.redraven.tensura_ep_scaling.common.gear_ep.EPItem;
import net.studio.redraven.tensura_ep_scaling.common.gear_ep.EPItemHandler;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EPScalingToolFix {

    private static final Logger LOGGER = LoggerFactory.getLogger("EPScalingFix");

    /**
     * Each listener is registered in its own try block, so if one event cannot be hooked the error
     * is logged and the rest are still registered.
     */
    public static void register() {
        try {
            Events.EVOLVE.register(EPScalingToolFix::handleEvolution);
            LOGGER.info("Registered EPScaling evolution fix handler.");
        } catch (Throwable t) {
            LOGGER.error("Failed to register EPScaling EVOLVE event listener", t);
        }

        try {
            TensuraEntityEvents.EQUIPMENT_CHANGE_EVENT.register(EPScalingToolFix::handleEquipmentChange);
            LOGGER.info("Registered EPScaling equipment change fix handler.");
        } catch (Throwable t) {
            LOGGER.error("Failed to register Tensura EQUIPMENT_CHANGE_EVENT listener", t);
        }

        try {
            PlayerEvent.PLAYER_JOIN.register(EPScalingToolFix::handlePlayerJoin);
            LOGGER.info("Registered EPScaling player join fix handler.");
        } catch (Throwable t) {
            LOGGER.error("Failed to register PlayerEvent.PLAYER_JOIN listener", t);
        }

        try {
            // Only the main-hand stack is checked before the attributes are refreshed. The
            // listener always returns pass, so the attack itself is never cancelled.
            PlayerEvent.ATTACK_ENTITY.register((player, level, target, hand, hitResult) -> {
                if (player == null || level.method_8608()) return EventResult.pass();
                class_1799 main = player.method_6047();
                if (main != null && !main.method_7960()) {
                    fixExistingItemIfCorrupted(main, player);
                }
                refreshEquipmentAttributes(player);
                return EventResult.pass();
            });
            LOGGER.info("Registered EPScaling attack entity fix handler.");
        } catch (Throwable t) {
            LOGGER.error("Failed to register PlayerEvent.ATTACK_ENTITY listener", t);
        }

        try {
            TickEvent.PLAYER_PRE.register(player -> {
                if (player == null || player.method_37908().method_8608()) return;
                
                boolean changed = false;
                // A stack that has EP but no EP_DURABILITY, or a null one, is checked on every
                // tick. Any other equipped stack is checked only when field_6012 is a multiple of
                // 20, for example at 40 but not at 41.
                for (class_1304 slot : class_1304.values()) {
                    class_1799 stack = player.method_6118(slot);
                    if (stack == null || stack.method_7960()) continue;
                    
                    // Check for evolved items (have EP but missing critical components)
                    if (stack.method_57826(TensuraDataComponents.EP.get()) && 
                        (!stack.method_57826(TensuraDataComponents.EP_DURABILITY.get()) || 
                         stack.method_57824(TensuraDataComponents.EP_DURABILITY.get()) == null)) {
                        changed |= fixExistingItemIfCorrupted(stack, player);
                    } else if (player.field_6012 % 20 == 0) {
                        // Periodic check every second
                        changed |= fixExistingItemIfCorrupted(stack, player);
                    }
                }
                
                // Swords and stacks with UNIQUE_EVOLUTIONS always report a change from
                // fixExistingItemIfCorrupted. So wearing one triggers this refresh and the menu
                // updates every time it is checked.
                if (changed) {
                    refreshEquipmentAttributes(player);
                    player.field_7498.method_7623();
                    player.field_7512.method_7623();
                }
            });
            LOGGER.info("Registered EPScaling player tick equipment fix handler.");
        } catch (Throwable t) {
            LOGGER.error("Failed to register TickEvent.PLAYER_PRE listener", t);
        }
    }

    /**
     * Returns the event untouched when it is null, cannot evolve or has an empty evolved stack.
     * Otherwise it rebuilds the evolved stack's components from its default, the old stack and the
     * player, then refreshes. The event is returned even if the refresh throws.
     */
    public static ItemEvoEvent handleEvolution(ItemEvoEvent event) {
        if (event == null || !event.canEvolve()) return event;
        
        class_1799 evoStack = event.getEvoStack();
        if (evoStack == null || evoStack.method_7960()) return event;
        
        applyProperEvoComponents(evoStack, event.getStack(), event.getPlayer());
        
        if (event.getPlayer() != null) {
            try {
                refreshEquipmentAttributes(event.getPlayer());
                event.getPlayer().field_7498.method_7623();
                event.getPlayer().field_7512.method_7623();
            } catch (Throwable e) {
                // Silent fail
            }
        }
        
        return event;
    }

    /**
     * Walks the three inventory lists that the comments call main, armor and offhand, so stored
     * items are repaired too and not just held ones. fixExistingItemIfCorrupted itself skips null
     * and empty stacks. Any throwable is logged and not passed on.
     */
    public static void handlePlayerJoin(class_3222 player) {
        if (player == null) return;
        try {
            boolean changed = false;
            
            // Check main inventory
            for (class_1799 stack : player.method_31548().field_7547) {
                changed |= fixExistingItemIfCorrupted(stack, player);
            }
            
            // Check armor inventory
            for (class_1799 stack : player.method_31548().field_7548) {
                changed |= fixExistingItemIfCorrupted(stack, player);
            }
            
            // Check offhand
            for (class_1799 stack : player.method_31548().field_7544) {
                changed |= fixExistingItemIfCorrupted(stack, player);
            }
            
            if (changed) {
                refreshEquipmentAttributes(player);
                player.field_7498.method_7623();
                player.field_7512.method_7623();
            }
        } catch (Throwable t) {
            LOGGER.error("Error fixing player inventory on join", t);
        }
    }

    public static void handleEquipmentChange(class_1309 entity, class_1799 from, class_1799 to, class_1304 slot) {
        // Only players are handled, and only when method_8608 is false for their level.
        if (!(entity instanceof class_1657 player) || entity.method_37908().method_8608()) return;
        
        boolean changed = false;
        
        // Fix all equipment when changing any slot
        for (class_1304 eqSlot : class_1304.values()) {
            class_1799 stack = player.method_6118(eqSlot);
            if (stack == null || stack.method_7960()) continue;
            changed |= fixExistingItemIfCorrupted(stack, player);
        }
        
        // Specifically fix the item being equipped
        if (to != null && !to.method_7960()) {
            changed |= fixExistingItemIfCorrupted(to, player);
        }
        
        // Update two-handed swords
        class_1799 main = player.method_6047();
        class_1799 off = player.method_6079();
        // A main-hand sword is set to two-handed when the offhand is null or empty, and to
        // one-handed otherwise.
        if (main != null && !main.method_7960() && main.method_7909() instanceof TwoHandedSwordItem twoHanded) {
            boolean isTwoHanded = off == null || off.method_7960();
            twoHanded.setTwoHanded(main, isTwoHanded);
        }
        
        // Attributes are refreshed on every equipment change, whether or not anything was
        // repaired. The menus are only updated when something was.
        refreshEquipmentAttributes(player);
        
        if (changed) {
            player.field_7498.method_7623();
            player.field_7512.method_7623();
        }
    }

    /**
     * For each non-empty equipment slot, it reapplies every attribute modifier the stack offers
     * for that slot. Any throwable is logged, so a bad stack cannot break the caller.
     */
    public static void refreshEquipmentAttributes(class_1309 entity) {
        if (entity == null || entity.method_37908().method_8608()) return;
        
        try {
            for (class_1304 slot : class_1304.values()) {
                class_1799 stack = entity.method_6118(slot);
                if (stack == null || stack.method_7960()) continue;
                
                stack.method_57354(slot, (attributeHolder, modifier) -> {
                    class_1324 instance = entity.method_6127().method_45329(attributeHolder);
                    if (instance != null) {
                        // The modifier is first removed by its comp_2447 and then added. Each
                        // refresh therefore replaces the modifier instead of adding it a second
                        // time.
                        instance.method_6200(modifier.comp_2447());
                        instance.method_26835(modifier);
                    }
                });
            }
        } catch (Throwable t) {
            LOGGER.error("Failed to refresh equipment attributes on entity", t);
        }
    }

    /**
     * With no player, two-handed swords default to two-handed and the GearHandler setup step is
     * skipped.
     */
    public static void applyProperEvoComponents(class_1799 evoStack, class_1799 oldStack) {
        applyProperEvoComponents(evoStack, oldStack, null);
    }

    /**
     * Resets the evolved stack to its item's defaults and carries over EP durability and damage
     * from the old stack. It then runs the gear setup and the unique evolution, in that order.
     */
    public static void applyProperEvoComponents(class_1799 evoStack, class_1799 oldStack, class_1657 player) {
        if (evoStack == null || evoStack.method_7960()) return;
        
        class_1792 evoItem = evoStack.method_7909();
        // This untouched stack of the evolved item is the reference. Each block below copies its
        // component onto evoStack, or removes that component from evoStack when the default lacks
        // it. For example, a TWO_HANDED_MODIFIERS value left over from the old item is dropped if
        // the new item has none.
        class_1799 defaultStack = new class_1799(evoItem);

        // Apply standard components
        if (defaultStack.method_57826(class_9334.field_50077)) {
            evoStack.method_57379(class_9334.field_50077, defaultStack.method_57824(class_9334.field_50077));
        } else {
            evoStack.method_57381(class_9334.field_50077);
        }

        if (defaultStack.method_57826(class_9334.field_49636)) {
            evoStack.method_57379(class_9334.field_49636, defaultStack.method_57824(class_9334.field_49636));
        } else {
            evoStack.method_57381(class_9334.field_49636);
        }

        if (defaultStack.method_57826(TensuraDataComponents.ONE_HANDED_MODIFIERS.get())) {
            evoStack.method_57379(TensuraDataComponents.ONE_HANDED_MODIFIERS.get(), defaultStack.method_57824(TensuraDataComponents.ONE_HANDED_MODIFIERS.get()));
        } else {
            evoStack.method_57381(TensuraDataComponents.ONE_HANDED_MODIFIERS.get());
        }
        
        if (defaultStack.method_57826(TensuraDataComponents.TWO_HANDED_MODIFIERS.get())) {
            evoStack.method_57379(TensuraDataComponents.TWO_HANDED_MODIFIERS.get(), defaultStack.method_57824(TensuraDataComponents.TWO_HANDED_MODIFIERS.get()));
        } else {
            evoStack.method_57381(TensuraDataComponents.TWO_HANDED_MODIFIERS.get());
        }

        if (evoItem instanceof TwoHandedSwordItem twoHanded) {
            // Always set two-handed state on evolution, default to two-handed if no player context
            boolean isTwoHanded = player == null || player.method_6079().method_7960();
            twoHanded.setTwoHanded(evoStack, isTwoHanded);
        }

        if (defaultStack.method_57826(TensuraDataComponents.EVOLUTION.get())) {
            evoStack.method_57379(TensuraDataComponents.EVOLUTION.get(), defaultStack.method_57824(TensuraDataComponents.EVOLUTION.get()));
        } else {
            evoStack.method_57381(TensuraDataComponents.EVOLUTION.get());
        }

        if (defaultStack.method_57826(TensuraDataComponents.UNIQUE_EVOLUTIONS.get())) {
            evoStack.method_57379(TensuraDataComponents.UNIQUE_EVOLUTIONS.get(), defaultStack.method_57824(TensuraDataComponents.UNIQUE_EVOLUTIONS.get()));
        } else {
            evoStack.method_57381(TensuraDataComponents.UNIQUE_EVOLUTIONS.get());
        }

        // EP items take MAX_EP and EP_GAIN from their EPItem definition. Other items copy them
        // from the default only when the default has them; otherwise any existing values are left
        // as they are.
        if (EPItemHandler.hasEP(evoItem)) {
            EPItem epItem = EPItemHandler.getItemEP(evoItem);
            if (epItem != null) {
                evoStack.method_57379(TensuraDataComponents.MAX_EP.get(), epItem.getMaxEP());
                evoStack.method_57379(TensuraDataComponents.EP_GAIN.get(), epItem.getEPGain());
            }
        } else {
            if (defaultStack.method_57826(TensuraDataComponents.MAX_EP.get())) {
                evoStack.method_57379(TensuraDataComponents.MAX_EP.get(), defaultStack.method_57824(TensuraDataComponents.MAX_EP.get()));
            }
            if (defaultStack.method_57826(TensuraDataComponents.EP_GAIN.get())) {
                evoStack.method_57379(TensuraDataComponents.EP_GAIN.get(), defaultStack.method_57824(TensuraDataComponents.EP_GAIN.get()));
            }
        }

        // Determine the EP durability for the evolved stack
        Double epDurability = null;
        
        // Try to get EP from old stack first
        if (oldStack != null && oldStack.method_57826(TensuraDataComponents.EP_DURABILITY.get())) {
            // The durability is taken from the first source that gives a value: the old stack's
            // EP_DURABILITY, then the default's, then evoStack's EP, then the old stack's EP. For
            // example, an old stack with EP 500 and no durability, evolving into a stack with no
            // EP and no default durability, ends up with durability 500.
            epDurability = oldStack.method_57824(TensuraDataComponents.EP_DURABILITY.get());
        }
        
        // If no old EP, get from default stack
        if (epDurability == null && defaultStack.method_57826(TensuraDataComponents.EP_DURABILITY.get())) {
            epDurability = defaultStack.method_57824(TensuraDataComponents.EP_DURABILITY.get());
        }
        
        // If still no EP durability, fall back to the current EP or use 0
        if (epDurability == null) {
            Double ep = evoStack.method_57824(TensuraDataComponents.EP.get());
            if (ep == null && oldStack != null && oldStack.method_57826(TensuraDataComponents.EP.get())) {
                ep = oldStack.method_57824(TensuraDataComponents.EP.get());
            }
            if (ep != null) {
                epDurability = ep;
            } else if (EPItemHandler.hasEP(evoItem) || evoStack.method_57826(TensuraDataComponents.EP.get())) {
                // 0.0 is used only when the item is an EP item or evoStack has an EP key. If
                // neither holds, no durability is written.
                epDurability = 0.0;
            }
        }
        
        // Apply EP_DURABILITY if we have a value
        if (epDurability != null) {
            evoStack.method_57379(TensuraDataComponents.EP_DURABILITY.get(), epDurability);
        } else if (evoStack.method_57826(TensuraDataComponents.EP.get())) {
            // If item has EP but no durability, set to 0
            evoStack.method_57379(TensuraDataComponents.EP_DURABILITY.get(), 0.0);
        }
        
        // Replace a null EP value with 0
        if (evoStack.method_57826(TensuraDataComponents.EP.get())) {
            // An EP key that holds null becomes 0.0, so the unique evolution below gets a number
            // whenever the key exists.
            Double currentEP = evoStack.method_57824(TensuraDataComponents.EP.get());
            if (currentEP == null) {
                evoStack.method_57379(TensuraDataComponents.EP.get(), 0.0);
            }
        }

        if (defaultStack.method_57826(class_9334.field_50072)) {
            evoStack.method_57379(class_9334.field_50072, defaultStack.method_57824(class_9334.field_50072));
        } else {
            evoStack.method_57381(class_9334.field_50072);
        }

        if (defaultStack.method_57826(class_9334.field_50073)) {
            evoStack.method_57379(class_9334.field_50073, defaultStack.method_57824(class_9334.field_50073));
        } else {
            evoStack.method_57381(class_9334.field_50073);
        }

        // Damage carries over but is capped one below the new maximum, so the stack is not left at
        // the breaking point. For example, old damage 300 with a new maximum of 250 becomes 249.
        // This runs only when method_7963 holds for both stacks.
        if (evoStack.method_7963() && oldStack != null && oldStack.method_7963()) {
            int oldDamage = oldStack.method_7919();
            int maxDmg = evoStack.method_7936();
            if (maxDmg > 0) {
                evoStack.method_7974(Math.min(oldDamage, maxDmg - 1));
            }
        }

        if (player != null && player.method_37908() != null) {
            try {
                // Existence is set up before evolution, and both only when a player and its level
                // are present. A failure here is logged, and the unique evolution step below still
                // runs.
                GearHandler.initiateGearExistence(player.method_37908(), evoStack);
                GearHandler.initiateGearEvolution(player.method_37908(), evoStack);
            } catch (Throwable t) {
                LOGGER.error("Failed to initiate gear evolution on evoStack", t);
            }
        }

        if (evoStack.method_57826(TensuraDataComponents.UNIQUE_EVOLUTIONS.get())) {
            // Get current EP to determine which evolution to apply
            Double currentEP = evoStack.method_57824(TensuraDataComponents.EP.get());
            // The current EP decides which unique evolution applies. The step is skipped when
            // evoStack has no EP.
            if (currentEP != null) {
                GearHandler.applyUniqueGearEvolution(evoStack, currentEP);
                
                if (evoItem instanceof TwoHandedSwordItem twoHanded) {
                    // Apply two-handed check after unique evolution
                    boolean isTwoHanded = player == null || player.method_6079().method_7960();
                    twoHanded.setTwoHanded(evoStack, isTwoHanded);
                }
            }
        }
    }

    /**
     * With no player, the gear setup is skipped and two-handed swords are treated as two-handed.
     */
    public static boolean fixExistingItemIfCorrupted(class_1799 stack) {
        return fixExistingItemIfCorrupted(stack, null);
    }

    /**
     * Returns true when it wrote or removed anything on the stack. A stack is skipped when it has
     * none of EP, MAX_EP, ONE_HANDED_MODIFIERS or TWO_HANDED_MODIFIERS and its item is not an EP
     * item.
     */
    public static boolean fixExistingItemIfCorrupted(class_1799 stack, class_1657 player) {
        if (stack == null || stack.method_7960()) return false;

        // Skip items without EP data or Tensura modifiers
        boolean hasEP = stack.method_57826(TensuraDataComponents.EP.get()) || 
                       stack.method_57826(TensuraDataComponents.MAX_EP.get());
        boolean hasTensuraModifiers = stack.method_57826(TensuraDataComponents.ONE_HANDED_MODIFIERS.get()) ||
                                      stack.method_57826(TensuraDataComponents.TWO_HANDED_MODIFIERS.get());
        boolean isEPItem = EPItemHandler.hasEP(stack.method_7909());
        
        if (!hasEP && !hasTensuraModifiers && !isEPItem) {
            return false;
        }

        boolean changed = false;
        class_1792 item = stack.method_7909();
        class_1799 defaultStack = new class_1799(item);

        // Initialize gear if player available
        if (player != null && player.method_37908() != null) {
            try {
                // Gear setup runs only for stacks without UNIQUE_EVOLUTIONS. Any exception from it
                // is dropped and the repairs below still run.
                if (!stack.method_57826(TensuraDataComponents.UNIQUE_EVOLUTIONS.get())) {
                    GearHandler.initiateGearExistence(player.method_37908(), stack);
                    GearHandler.initiateGearEvolution(player.method_37908(), stack);
                }
            } catch (Throwable e) {}
        }

        // 1. Fix EP components
        if (stack.method_57826(TensuraDataComponents.EP.get())) {
            Double curEP = stack.method_57824(TensuraDataComponents.EP.get());
            // A null EP becomes 0.0, and a missing or null durability is seeded from the EP. For
            // example, EP 750 with no durability gets durability 750.
            if (curEP == null) {
                curEP = 0.0;
                stack.method_57379(TensuraDataComponents.EP.get(), curEP);
                changed = true;
            }
            
            // Ensure durability exists
            if (!stack.method_57826(TensuraDataComponents.EP_DURABILITY.get()) ||
                stack.method_57824(TensuraDataComponents.EP_DURABILITY.get()) == null) {
                stack.method_57379(TensuraDataComponents.EP_DURABILITY.get(), curEP);
                changed = true;
            }
        } else if (isEPItem) {
            // Item should have EP but doesn't
            if (defaultStack.method_57826(TensuraDataComponents.EP_DURABILITY.get()) && 
                !stack.method_57826(TensuraDataComponents.EP_DURABILITY.get())) {
                // An EP item with no EP key gets the default durability, but only when its default
                // has one and the stack has none.
                stack.method_57379(TensuraDataComponents.EP_DURABILITY.get(),
                                 defaultStack.method_57824(TensuraDataComponents.EP_DURABILITY.get()));
                changed = true;
            }
        }

        // 2. Sync MAX_EP and EP_GAIN with the EP item definition
        if (isEPItem) {
            EPItem epItem = EPItemHandler.getItemEP(item);
            if (epItem != null) {
                Double currentMaxEP = stack.method_57824(TensuraDataComponents.MAX_EP.get());
                // The 0.001 tolerance ignores tiny floating differences. A stored 1000.0004
                // against a definition of 1000 is kept, while 1000.01 is reset.
                if (currentMaxEP == null || Math.abs(currentMaxEP - epItem.getMaxEP()) > 0.001) {
                    stack.method_57379(TensuraDataComponents.MAX_EP.get(), epItem.getMaxEP());
                    changed = true;
                }
                
                Double currentGain = stack.method_57824(TensuraDataComponents.EP_GAIN.get());
                if (currentGain == null || Math.abs(currentGain - epItem.getEPGain()) > 0.001) {
                    stack.method_57379(TensuraDataComponents.EP_GAIN.get(), epItem.getEPGain());
                    changed = true;
                }
            }
        }

        // 3. Fix TOOL component (for weapons)
        if (defaultStack.method_57826(class_9334.field_50077)) {
            class_9424 defaultTool = defaultStack.method_57824(class_9334.field_50077);
            class_9424 currentTool = stack.method_57824(class_9334.field_50077);
            
            // Only fix if significantly different
            if (currentTool != null && defaultTool != null && !currentTool.equals(defaultTool)) {
                // The default tool value is restored only when both values exist and differ, and
                // then only if the current comp_2499 is lower than the default's or the two
                // comp_2498 lists differ in size. A higher comp_2499 with the same list size is
                // kept.
                if (currentTool.comp_2499() < defaultTool.comp_2499() || 
                    currentTool.comp_2498().size() != defaultTool.comp_2498().size()) {
                    stack.method_57379(class_9334.field_50077, defaultTool);
                    changed = true;
                }
            }
        }

        // 4. Fix MAX_DAMAGE
        if (defaultStack.method_57826(class_9334.field_50072)) {
            Integer defaultMax = defaultStack.method_57824(class_9334.field_50072);
            Integer currentMax = stack.method_57824(class_9334.field_50072);
            
            // The maximum is only ever raised. A current 100 against a default 250 becomes 250,
            // while a current 300 stays 300.
            if (defaultMax != null && (currentMax == null || currentMax < defaultMax)) {
                stack.method_57379(class_9334.field_50072, defaultMax);
                changed = true;
            }
        }

        // 5. Fix TENSURA MODIFIERS (weapons)
        if (stack.method_57826(TensuraDataComponents.UNIQUE_EVOLUTIONS.get())) {
            // Hand modifier sets and attribute modifiers are restored from the defaults, then the
            // unique evolution is reapplied from the current EP. Every call therefore rebuilds
            // these stacks from the same base, and it always reports a change.
            if (defaultStack.method_57826(TensuraDataComponents.ONE_HANDED_MODIFIERS.get())) {
                stack.method_57379(TensuraDataComponents.ONE_HANDED_MODIFIERS.get(),
                                 defaultStack.method_57824(TensuraDataComponents.ONE_HANDED_MODIFIERS.get()));
            }
            if (defaultStack.method_57826(TensuraDataComponents.TWO_HANDED_MODIFIERS.get())) {
                stack.method_57379(TensuraDataComponents.TWO_HANDED_MODIFIERS.get(),
                                 defaultStack.method_57824(TensuraDataComponents.TWO_HANDED_MODIFIERS.get()));
            }
            
            // Reset attribute modifiers to the defaults before applying the unique evolution
            if (defaultStack.method_57826(class_9334.field_49636)) {
                stack.method_57379(class_9334.field_49636,
                                 defaultStack.method_57824(class_9334.field_49636));
            } else {
                stack.method_57381(class_9334.field_49636);
            }
            
            Double currentEP = stack.method_57824(TensuraDataComponents.EP.get());
            if (currentEP != null) {
                GearHandler.applyUniqueGearEvolution(stack, currentEP);
            }
            
            if (item instanceof TwoHandedSwordItem twoHanded) {
                // Always check if it should be two-handed
                boolean isTwoHanded = player == null || player.method_6079().method_7960();
                twoHanded.setTwoHanded(stack, isTwoHanded);
            }
            
            changed = true;
        } else if (item instanceof TwoHandedSwordItem twoHanded) {
            // Use TENSURA modifiers for two-handed swords
            if (defaultStack.method_57826(TensuraDataComponents.ONE_HANDED_MODIFIERS.get())) {
                // Swords without unique evolutions get their default hand modifier sets and a
                // fresh hand state on each call, and always report a change.
                stack.method_57379(TensuraDataComponents.ONE_HANDED_MODIFIERS.get(),
                                 defaultStack.method_57824(TensuraDataComponents.ONE_HANDED_MODIFIERS.get()));
            }
            if (defaultStack.method_57826(TensuraDataComponents.TWO_HANDED_MODIFIERS.get())) {
                stack.method_57379(TensuraDataComponents.TWO_HANDED_MODIFIERS.get(),
                                 defaultStack.method_57824(TensuraDataComponents.TWO_HANDED_MODIFIERS.get()));
            }
            
            // For two-handed swords, always check hand status
            boolean isTwoHanded = player == null || player.method_6079().method_7960();
            twoHanded.setTwoHanded(stack, isTwoHanded);
            changed = true;
        } else {
            // NORMAL ATTRIBUTE_MODIFIERS for regular tools
            // Only fix if missing or different
            if (defaultStack.method_57826(class_9334.field_49636)) {
                class_9285 defaultModifiers = defaultStack.method_57824(class_9334.field_49636);
                class_9285 currentModifiers = stack.method_57824(class_9334.field_49636);
                
                // Other items get the default attribute modifiers when theirs are missing or
                // unequal. The modifiers are removed when the default has none.
                if (currentModifiers != null && defaultModifiers != null) {
                    if (!currentModifiers.equals(defaultModifiers)) {
                        stack.method_57379(class_9334.field_49636, defaultModifiers);
                        changed = true;
                    }
                } else if (currentModifiers == null && defaultModifiers != null) {
                    stack.method_57379(class_9334.field_49636, defaultModifiers);
                    changed = true;
                }
            } else if (stack.method_57826(class_9334.field_49636)) {
                stack.method_57381(class_9334.field_49636);
                changed = true;
            }
        }

        // 6. Strip EP bar and percentage lines from the lore
        if (stack.method_57826(class_9334.field_49632)) {
            // Drops lore lines that contain "[|||", or that contain "[", "]" and "%" together. For
            // example, "[50%]" is removed while "Power: 50%" is kept.
            class_9290 existing = stack.method_57824(class_9334.field_49632);
            if (existing != null) {
                List<class_2561> cleanLines = new ArrayList<>();
                for (class_2561 line : existing.comp_2400()) {
                    String str = line.getString();
                    if (!str.contains("[|||") && !(str.contains("[") && str.contains("]") && str.contains("%"))) {
                        cleanLines.add(line);
                    }
                }
                if (cleanLines.size() != existing.comp_2400().size()) {
                    // When every line is removed, the lore component itself is removed instead of
                    // being set to an empty list.
                    if (cleanLines.isEmpty()) {
                        stack.method_57381(class_9334.field_49632);
                    } else {
                        stack.method_57379(class_9334.field_49632, new class_9290(cleanLines));
                    }
                    changed = true;
                }
            }
        }

        return changed;
    }
}
