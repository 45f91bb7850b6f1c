/*
 * Hooks the client item tooltip event to rewrite tooltips of stacks that carry EP data or belong
 * to a registered EP item. Each call first runs the stack through the scaling fix. It then
 * resolves current and max EP with fallbacks and strips bar-like lines. Last, it appends a colored
 * fill percentage to the first line that mentions EP.
 */
package com.raldatix.tensuraepscaling.client;

import com.raldatix.tensuraepscaling.epscaling.EPScalingToolFix;

import dev.architectury.event.events.client.ClientTooltipEvent;

import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.util.List;
import java.util.Locale;

import net.minecraft.class_124;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;
import net.studio.redraven.tensura_ep_scaling.common.gear_ep.EPItem;
import net.studio.redraven.tensura_ep_scaling.common.gear_ep.EPItemHandler;

public class EPTooltipHandler {

    public static void init() {
        ClientTooltipEvent.ITEM.register((stack, lines, context, flags) -> {
            handleTooltip(stack, lines);
        });
    }

    /**
     * Mutates lines in place. It returns unchanged for null or empty stacks, null lists, items
     * with no EP source, or when no positive max EP can be resolved.
     */
    public static void handleTooltip(class_1799 stack, List<class_2561> lines) {
        if (stack == null || stack.method_7960() || lines == null) {
            return;
        }

        // Runs before any component read, so whatever it changes on the stack is seen by the reads
        // below.
        EPScalingToolFix.fixExistingItemIfCorrupted(stack);

        boolean hasEPComponent = stack.method_57826(TensuraDataComponents.EP.get()) || stack.method_57826(TensuraDataComponents.MAX_EP.get());
        boolean isEPItem = EPItemHandler.hasEP(stack.method_7909());

        if (!hasEPComponent && !isEPItem) {
            return;
        }

        Double currentEP = stack.method_57824(TensuraDataComponents.EP.get());
        Double maxEP = stack.method_57824(TensuraDataComponents.MAX_EP.get());

        // A missing current EP counts as empty, giving a 0.0% suffix rather than skipping the
        // line.
        if (currentEP == null) {
            currentEP = 0.0;
        }

        // Fall back to the item's registered max EP when the stack has none
        if ((maxEP == null || maxEP <= 0) && isEPItem) {
            EPItem epItem = EPItemHandler.getItemEP(stack.method_7909());
            if (epItem != null) {
                maxEP = epItem.getMaxEP();
            }
        }

        // Guards the division below, which a zero or negative max would turn into infinity or a
        // negative ratio.
        if (maxEP == null || maxEP <= 0) {
            return;
        }

        // Drop bar-style lines
        lines.removeIf(line -> {
            String str = line.getString();
            return str.contains("|||") || (str.contains("[") && str.contains("]") && str.contains("|"));
        });

        // Clamped to 0..1, so 150 of 100 EP shows 100.0% and a negative current shows 0.0%.
        double ratio = Math.max(0.0, Math.min(1.0, currentEP / maxEP));
        // Only a full 100% ratio is shown in gold; anything below it in yellow.
        class_124 percentColor = ratio >= 1.0 ? class_124.field_1065 : class_124.field_1054;
        // Locale.ROOT keeps a dot separator; 37.5 of 120 EP gives ratio 0.3125 and the text "
        // (31.3%)".
        String percentStr = String.format(Locale.ROOT, " (%.1f%%)", ratio * 100.0);

        // Only the first matching line is updated; with no match the tooltip gets no percentage.
        int epLineIndex = -1;
        for (int i = 0; i < lines.size(); i++) {
            String text = lines.get(i).getString();
            if (text.contains("EP:") || text.startsWith("EP ") || text.contains("EP /") || text.contains("EP: ")) {
                epLineIndex = i;
                break;
            }
        }

        if (epLineIndex >= 0) {
            class_2561 existing = lines.get(epLineIndex);
            String existingText = existing.getString();
            // Skips a line that already shows a percent sign so it never gets a second one.
            if (!existingText.contains("%")) {
                class_5250 updated = existing.method_27661().method_10852(class_2561.method_43470(percentStr).method_27692(percentColor));
                lines.set(epLineIndex, updated);
            }
        }
    }
}
