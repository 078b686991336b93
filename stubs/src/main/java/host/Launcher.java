// Stand-in for the game's launcher: starts single player with one player of the velvivex origin and reads commands from standard input.
package host;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import net.minecraftforge.api.distmarker.Dist;

public final class Launcher {
    private Launcher() {}

    /** Each line: "/command ..." runs as the player and prints its feedback; "tick N" runs N ticks; "respawn" respawns a dead player. */
    public static void main(String[] args) throws IOException {
        var player = Host.start(Dist.CLIENT, Host.ORIGIN);
        System.out.println("Started: " + player.m_7755_().getString() + " in the overworld. Type /velvivex status, tick 20, ...");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("tick")) {
                int ticks = line.length() > 4 ? Integer.parseInt(line.substring(4).trim()) : 1;
                Host.tick(ticks);
                System.out.println("Ran " + ticks + " ticks.");
            } else if (line.equals("respawn")) {
                // The death screen's respawn button: only a dead player has it.
                if (!player.m_21224_()) System.out.println("Not dead: only a dead player can respawn.");
                else { player = player.hostRespawn(true); System.out.println("Respawned with " + player.m_21223_() + " health."); }
            } else for (String feedback : Host.command(player, 4, line)) System.out.println(feedback);
        }
        Host.stop();
    }
}
