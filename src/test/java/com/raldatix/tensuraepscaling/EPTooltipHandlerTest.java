/*
 * Tests the client tooltip listener by firing ClientTooltipEvent.ITEM over plain text lines on
 * stacks that carry only EP and an optional max EP. It checks the text of the lines and the colour
 * of the appended percent.
 */
package com.raldatix.tensuraepscaling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.utils.Env;

import host.HostExample;

import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_2561;
import net.minecraft.class_5250;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class EPTooltipHandlerTest {

    @BeforeAll
    static void loadMod() throws Exception {
        HostExample.load(Env.CLIENT);
    }

    static class_1799 stack(double ep, Double maxEP) {
        class_1799 stack = new class_1799(new class_1792());
        stack.method_57379(TensuraDataComponents.EP.get(), ep);
        // A null maxEP models a stack with no max EP.
        stack.method_57379(TensuraDataComponents.MAX_EP.get(), maxEP);
        return stack;
    }

    static List<class_2561> tooltip(class_1799 stack, String... lines) {
        List<class_2561> tooltip = new ArrayList<>();
        for (String line : lines) tooltip.add(class_2561.method_43470(line));
        // Context and flag are null; the listener edits the list in place.
        ClientTooltipEvent.ITEM.invoker().append(stack, tooltip, null, null);
        return tooltip;
    }

    static class_124 suffixColor(class_2561 line) {
        // The percent is added as the line's first sibling, so that sibling's formatting is the
        // suffix colour.
        return ((class_5250) ((class_5250) line).siblings.get(0)).formatting;
    }

    @Test
    void tooltipDropsBarLinesAndAppendsTheEpPercentOnceToTheFirstEpLine() {
        List<class_2561> lines = tooltip(stack(150.0, 200.0), "Blade", "EP: 150 / 200", "[|||||     ]", "EP: bonus");
        // 150 / 200 gives 75.0%. The bar line is dropped, and the later EP: bonus line gets no
        // second suffix.
        assertEquals("[Blade, EP: 150 / 200 (75.0%), EP: bonus]", lines.toString());
        assertEquals(class_124.field_1054, suffixColor(lines.get(1)));
    }

    @Test
    void percentIsClampedAndGoldWhenFullAndNoLineChangesWithoutMaxEpOrWithAPercentAlready() {
        List<class_2561> full = tooltip(stack(300.0, 200.0), "EP: 300 / 200");
        assertEquals("EP: 300 / 200 (100.0%)", full.get(0).getString());
        // 300 / 200 is clamped to 100.0% and uses field_1065 in place of field_1054.
        assertEquals(class_124.field_1065, suffixColor(full.get(0)));
        assertEquals("[EP: 5 (2%)]", tooltip(stack(5.0, 200.0), "EP: 5 (2%)").toString());
        // Without max EP nothing changes, not even the bar line.
        assertEquals("[EP: 5, [|||]]", tooltip(stack(5.0, null), "EP: 5", "[|||]").toString());
    }
}
