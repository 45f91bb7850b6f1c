// Stand-in for the host, the Fabric loader and the game: it starts as a client (the default) or as a
// dedicated server ("server"), loads the mod from fabric.mod.json, then fires each event once on a
// player holding evolved EP gear that needs repair, and prints what the mod's listeners left.
package host;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.architectury.event.events.client.ClientTooltipEvent;
import dev.architectury.event.events.common.PlayerEvent;
import dev.architectury.event.events.common.TickEvent;
import dev.architectury.utils.Env;
import dev.architectury.utils.EnvExecutor;

import io.github.manasmods.tensura.event.TensuraEntityEvents;
import io.github.manasmods.tensura.item.weapon.TwoHandedSwordItem;
import io.github.manasmods.tensura.registry.item.misc.TensuraDataComponents;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1297;
import net.minecraft.class_1304;
import net.minecraft.class_1320;
import net.minecraft.class_1322;
import net.minecraft.class_1324;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1814;
import net.minecraft.class_1937;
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

public final class HostExample {
    static final class_1320 ATTACK_DAMAGE = new class_1320("attack_damage");

    public static void main(String[] args) throws Exception {
        Env side = args.length > 0 && args[0].equals("server") ? Env.SERVER : Env.CLIENT;
        load(side);
        System.out.println(side + " started; tooltip listeners: " + ClientTooltipEvent.ITEM.listeners.size());

        class_1937 world = new class_1937(false);
        class_3222 player = new class_3222(world);
        player.method_6127().instances.put(ATTACK_DAMAGE, new class_1324());
        TwoHandedSwordItem greatSword = new TwoHandedSwordItem();
        greatSword.defaults.putAll(Map.of(class_9334.field_50077, new class_9424(List.of("sword_efficient"), 1.5f),
                class_9334.field_50072, 1000, class_9334.field_49629, 0, class_9334.field_50073, class_1814.field_8904,
                TensuraDataComponents.ONE_HANDED_MODIFIERS.get(), damage(7), TensuraDataComponents.TWO_HANDED_MODIFIERS.get(), damage(11)));
        EPItemHandler.register(greatSword, new EPItem(1000.0, 2.0));
        class_1792 sword = new class_1792();
        sword.defaults.putAll(Map.of(class_9334.field_50077, new class_9424(List.of("sword_efficient"), 1.0f),
                class_9334.field_49636, damage(5), class_9334.field_50072, 250, class_9334.field_49629, 0,
                class_9334.field_50073, class_1814.field_8907, TensuraDataComponents.EP.get(), 600.0,
                TensuraDataComponents.MAX_EP.get(), 500.0, TensuraDataComponents.EP_GAIN.get(), 1.0,
                TensuraDataComponents.EVOLUTION.get(), greatSword));
        class_1799 worn = new class_1799(sword);
        worn.method_7974(200);
        worn.method_57379(class_9334.field_49632, new class_9290(List.of(class_2561.method_43470("[||||||    ] 60%"))));

        hold(player, new ItemEvoEvent(worn, player).getEvoStack());
        report("before any event", player);
        PlayerEvent.PLAYER_JOIN.invoker().join(player);
        report("join", player);
        hold(player, new ItemEvoEvent(worn, player).getEvoStack());
        TickEvent.PLAYER_PRE.invoker().tick(player);
        report("tick", player);
        class_1799 equipped = hold(player, new ItemEvoEvent(worn, player).getEvoStack());
        TensuraEntityEvents.EQUIPMENT_CHANGE_EVENT.invoker().onEquipmentChange(player, class_1799.field_8037, equipped, class_1304.field_6173);
        report("equipment change", player);
        hold(player, new ItemEvoEvent(worn, player).getEvoStack());
        PlayerEvent.ATTACK_ENTITY.invoker().attack(player, world, new class_1297(world), null, null);
        report("attack", player);
        hold(player, Events.EVOLVE.invoker().evolve(new ItemEvoEvent(worn, player)).getEvoStack());
        report("evolve", player);
        if (side == Env.CLIENT) {
            List<class_2561> lines = new ArrayList<>(List.of(class_2561.method_43470("EP: 600 / 1000"), class_2561.method_43470("[||||||    ]")));
            ClientTooltipEvent.ITEM.invoker().append(player.method_6047(), lines, null, null);
            System.out.println("tooltip: " + lines);
        }
    }

    /** Does the loader's part: creates each entrypoint that fabric.mod.json names, the client ones only on a client. */
    public static void load(Env side) throws Exception {
        // In this stub every load call may switch the side and registers listeners again, while
        // Fabric fixes the side once per launch.
        EnvExecutor.current = side;
        JsonObject entrypoints;
        try (Reader in = new InputStreamReader(HostExample.class.getResourceAsStream("/fabric.mod.json"), StandardCharsets.UTF_8)) {
            entrypoints = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("entrypoints");
        }
        // Each entry is read as a plain class-name string. Fabric also accepts object entries with
        // an adapter and a value, and Class::member references, which this stub cannot read.
        for (JsonElement name : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(name)).onInitialize();
        // Fabric also runs a server entrypoint list on a dedicated server; this stub never reads
        // it.
        if (side != Env.CLIENT) return;
        for (JsonElement name : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(name)).onInitializeClient();
    }

    private static Object create(JsonElement className) throws Exception {
        return Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
    }

    private static class_9285 damage(double amount) {
        return new class_9285(List.of(new class_9285.Entry(ATTACK_DAMAGE, new class_1322("base_attack_damage", amount), class_1304.field_6173)));
    }

    private static class_1799 hold(class_3222 player, class_1799 stack) {
        player.method_31548().field_7547.set(player.method_31548().field_7545, stack);
        return stack;
    }

    private static void report(String event, class_3222 player) {
        Map<String, Object> components = new TreeMap<>();
        player.method_6047().components.forEach((type, value) -> components.put(type.toString(),
                value instanceof class_9285 modifiers ? modifiers.entries().stream().map(entry -> entry.modifier().value()).toList()
                : value instanceof class_9424 tool ? tool.comp_2499() : value instanceof class_1792 item ? item.getClass().getSimpleName() : value));
        System.out.println(event + ": main hand " + components);
        System.out.println(event + ": attack damage modifiers " + player.method_6127().method_45329(ATTACK_DAMAGE).modifiers.values());
    }
}
