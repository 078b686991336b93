/*
 * Adds Kha'Zix lines to item tooltips on the client. Reverse-grip items get a blue note for
 * anyone. The other lines appear only when there is a player and VelvivexMod.active is true for
 * them. Those lines cover elytra, forbidden or ranged items, heavy armor and food. Each goes
 * through add(), which prefixes the text and sets its colour.
 */
package vn.velvivex;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterials;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "velvivex", value = Dist.CLIENT)
public final class ItemHints {
    @SubscribeEvent
    public static void tooltip(ItemTooltipEvent event) {
        if (CompatTags.reverseGrip(event.getItemStack()))
            event.getToolTip().add(Component.m_237113_("5% chance to trigger Q").m_130940_(ChatFormatting.BLUE));
        Player player = event.getEntity();
        if (player == null || !VelvivexMod.active(player)) return;
        ItemStack stack = event.getItemStack();
        Item item = stack.m_41720_();
        if (NaturalWings.elytra(stack)) add(event, "Cannot equip Elytra (including Curios). Unlock natural wings with E.", ChatFormatting.RED);
        else if (!Passives.has(player, 2) && CompatTags.ranged(stack) || CompatTags.forbidden(stack))
            add(event, "Cannot use this item.", ChatFormatting.RED);
        // A piece counts as heavy when its m_40404_() exceeds the IRON material's m_7366_ value
        // for the same m_266204_() argument.
        if (!Passives.has(player, 5) && item instanceof ArmorItem armor && armor.m_40404_() > ArmorMaterials.IRON.m_7366_(armor.m_266204_()))
            add(event, "Heavy armor: -20% movement speed for this piece.", ChatFormatting.GOLD);
        if (stack.getFoodProperties(player) != null) {
            boolean allowed = CompatTags.foodAllowed(stack, player);
            add(event, allowed ? "Carnivore: edible." : "Carnivore: cannot eat this food.", allowed ? ChatFormatting.GREEN : ChatFormatting.RED);
        }
    }

    private static void add(ItemTooltipEvent event, String text, ChatFormatting color) {
        event.getToolTip().add(Component.m_237113_("Kha'Zix — " + text).m_130940_(color));
    }
}
