/*
 * Loading tests: registrations, config types and event subscribers on each side, then origin
 * gating, the status line and what survives a respawn. ours counts only registry keys in the
 * velvivex namespace. tooltip posts an ItemTooltipEvent on the Forge bus and returns whatever
 * lines its listeners added, so an empty list means no listener added a line.
 */
package vn.velvivex;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;
import host.Host;
import host.ModLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import top.theillusivec4.curios.api.CuriosApi;

class LoadingTest {
    @AfterEach void stop() { Boot.stop(); }

    private static long ours(IForgeRegistry<?> registry) {
        return registry.getKeys().stream().filter(key -> key.m_135827_().equals("velvivex")).count();
    }

    private static List<Component> tooltip(ServerPlayer player, ItemStack stack) {
        List<Component> lines = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(stack, player, lines));
        return lines;
    }

    @Test void theModLoadsWithItsRegistersConfigsAndSubscribers() {
        ServerPlayer player = Boot.client();
        // Exactly 8 sound events and 2 mob effects, so any new registration changes these counts.
        assertEquals(8, ours(ForgeRegistries.SOUND_EVENTS));
        assertEquals(2, ours(ForgeRegistries.MOB_EFFECTS));
        assertTrue(ForgeRegistries.ENTITY_TYPES.containsKey(new ResourceLocation("velvivex", "spine")));
        assertTrue(ForgeRegistries.PARTICLE_TYPES.containsKey(new ResourceLocation("velvivex", "ichor")));
        assertEquals(Set.of(ModConfig.Type.CLIENT, ModConfig.Type.SERVER), ModLoader.configs().stream().map(ModConfig::getType).collect(Collectors.toSet()));
        // ClientSetup listens on the mod bus of a client: its key mapping is registered.
        assertTrue(Minecraft.m_91087_().f_91066_.hostKeyMappings.contains(EvolutionScreen.KEY));
        // ItemHints listens on the Forge bus of a client.
        assertFalse(tooltip(player, new ItemStack(Items.f_42740_)).isEmpty());
        // MobPoints listens on the Forge bus of every side: an impact marks the living shooter.
        Mob skeleton = Boot.summon(player, "skeleton", 3, 0, 3);
        // A spine shot by a skeleton that hits the player marks the skeleton's persistent data
        // with velvivexRanged.
        Spine spine = new Spine(player.m_9236_(), skeleton, UUID.randomUUID());
        MinecraftForge.EVENT_BUS.post(new ProjectileImpactEvent(spine, new EntityHitResult(player)));
        assertTrue(skeleton.getPersistentData().m_128471_("velvivexRanged"));
    }

    @Test void aDedicatedServerLeavesTheClientSubscribersOut() {
        ServerPlayer player = Boot.server();
        // On a dedicated server there is no Minecraft instance, and the tooltip listener adds
        // nothing.
        assertNull(Minecraft.m_91087_());
        assertTrue(tooltip(player, new ItemStack(Items.f_42740_)).isEmpty());
    }

    @Test void theCuriosHandlerIsRegisteredOnlyWhenCuriosIsLoaded() {
        ServerPlayer player = Boot.server();
        // Items.f_42741_ is the item whose tooltip says it cannot be equipped. With Curios loaded
        // the back slot refuses it; once Curios is marked absent the equip succeeds.
        assertFalse(CuriosApi.hostEquip(player, "back", new ItemStack(Items.f_42741_)));
        Boot.stop();
        ModLoader.ABSENT.add("curios");
        player = Boot.server();
        assertTrue(CuriosApi.hostEquip(player, "back", new ItemStack(Items.f_42741_)));
    }

    @Test void statusPrintsTheOriginPointsLightForestAndCooldowns() {
        ServerPlayer player = Boot.client();
        VelvivexMod.state(player).m_128405_("flightPoints", 12);
        VelvivexMod.state(player).m_128405_("q", 30);
        // q at 30 with 20 ticks passed leaves 10 ticks, printed as 0.5s at 20 ticks per second;
        // the E line shows 12 of the 50 flightPoints that action 3 needs.
        Host.tick(20);
        List<String> out = Boot.run(player, "/velvivex status");
        assertTrue(out.get(out.size() - 1).endsWith(": true | E points: 12/50 | Light: 15 | Forest: false | Cooldowns Q/W/E: 0.5/0.0/0.0s"), out.toString());
    }

    @Test void withoutTheOriginAbilitiesDoNothing() {
        // Without an origin, Q, W and E set no cooldown, do no damage, spawn no spine and start no
        // leap.
        ServerPlayer player = Boot.start(Dist.DEDICATED_SERVER, null);
        Mob zombie = Boot.summon(player, "zombie", 0.5, 0, 3);
        float health = zombie.m_21223_();
        VelvivexMod.state(player).m_128405_("eRank", 1);
        for (String ability : new String[] {"q", "w", "e"}) Boot.run(player, "/velvivex " + ability);
        Host.tick(20);
        CompoundTag state = VelvivexMod.state(player);
        for (String cooldown : new String[] {"q", "w", "e"}) assertEquals(0, state.m_128451_(cooldown), cooldown);
        assertEquals(health, zombie.m_21223_());
        assertTrue(Boot.level(player).hostEntities().stream().noneMatch(e -> e instanceof Spine));
        assertFalse(state.m_128471_("leaping"));
    }

    @Test void respawnKeepsTheStateResetsTheFlagsAndClearsRecoveryOnlyOnDeath() {
        ServerPlayer player = Boot.server();
        CompoundTag s = VelvivexMod.state(player);
        s.m_128405_("branch", 2); s.m_128405_("killRecovery", 80); s.m_128379_("leaping", true);
        s.m_128356_("protectedLanding", 5); s.m_128405_("landingStealth", 9); s.m_128405_("dodgeStealth", 9); s.m_128379_("concealed", true);
        // hostRespawn(false) keeps branch and killRecovery but clears the leap, landing and
        // stealth values; only the respawn after death (true) also zeroes killRecovery.
        ServerPlayer returned = player.hostRespawn(false);
        CompoundTag kept = VelvivexMod.state(returned);
        assertEquals(2, kept.m_128451_("branch"));
        assertEquals(80, kept.m_128451_("killRecovery"));
        assertFalse(kept.m_128471_("leaping"));
        assertFalse(kept.m_128441_("protectedLanding"));
        assertEquals(0, kept.m_128451_("landingStealth") + kept.m_128451_("dodgeStealth"));
        assertFalse(kept.m_128471_("concealed"));
        CompoundTag afterDeath = VelvivexMod.state(returned.hostRespawn(true));
        assertEquals(2, afterDeath.m_128451_("branch"));
        assertEquals(0, afterDeath.m_128451_("killRecovery"));
    }
}
