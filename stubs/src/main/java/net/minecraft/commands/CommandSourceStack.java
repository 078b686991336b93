// Stand-in for Minecraft's CommandSourceStack: a player running commands at a permission level; feedback is recorded.
package net.minecraft.commands;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;
    /** Every feedback line in order; failures are prefixed "FAIL: ". */
    public final List<String> hostFeedback = new ArrayList<>();
    /** Failure lines only. */
    public final List<String> hostFailures = new ArrayList<>();

    /** Host constructor: {@code player} may be null for a console source. */
    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    /** hasPermission */
    public boolean m_6761_(int level) { return permissionLevel >= level; }

    /** getEntity */
    public Entity m_81373_() { return player; }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) throw new CommandSyntaxException("A player is required to run this command here");
        return player;
    }

    /** sendSuccess: the message goes to the source (the player's chat); allowLogging would also tell operators. */
    public void m_288197_(Supplier<Component> message, boolean allowLogging) {
        Component text = message.get();
        hostFeedback.add(text.getString());
        // allowLogging is ignored here; vanilla also tells operators and the log when it is true.
        if (player != null) player.m_213846_(text);
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        hostFeedback.add("FAIL: " + message.getString());
        hostFailures.add(message.getString());
        if (player != null) player.m_213846_(message);
    }
}
