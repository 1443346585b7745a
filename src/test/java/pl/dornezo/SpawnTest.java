/*
 * Drives the plug-in through the stub server. Each test writes a config.yml into a temporary
 * plugins folder, loads the plug-in, dispatches spawn and advances ticks by hand. It then compares
 * the player's received list, where chat lines, titles, sounds and teleports are all recorded in
 * the order they happened, so each expectation is a complete ordered transcript. The tests cover
 * the full countdown, cancellation by moving, restarting the command, refusals and settings taken
 * from config.
 */
package pl.dornezo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SpawnTest {
    static final String SPAWN = "teleport-delay: 2\nspawn: {world: world, x: 1, y: 2, z: 3, yaw: 4, pitch: 5}\n";
    static final String TITLE = "title • ᴛᴇʟᴇᴘᴏʀᴛᴀᴛɪᴏɴ • / ";
    static final String PLING = "sound BLOCK_NOTE_BLOCK_PLING 1.0 1.0";
    /**
     * The whole transcript for a two-second delay: a chat notice, a title and pling for each
     * remaining second, then the final title, the teleport and the arrival sound.
     */
    static final List<String> COUNTDOWN = List.of("☺ • Teleporting in 2 seconds", TITLE + "Teleporting in 2 seconds",
            PLING, TITLE + "Teleporting in 1 seconds", PLING, TITLE + "Teleported",
            "teleport Location[world=World[name=world], x=1.0, y=2.0, z=3.0, yaw=4.0, pitch=5.0]",
            "sound ENTITY_ENDERMAN_TELEPORT 1.0 1.0");

    @TempDir
    Path plugins;
    Server server = new Server();
    Player player = new Player("Steve", new Location(null, 0, 64, 0, 0, 0), "fluxy.spawn.use");

    /**
     * Each call loads a new plug-in instance onto the same server and replaces its spawn command;
     * a null config writes nothing, so saveDefaultConfig creates the file from the jar.
     */
    void start(String config) throws Exception {
        if (config != null) {
            Files.createDirectories(plugins.resolve("spawn"));
            Files.writeString(plugins.resolve("spawn/config.yml"), config);
        }
        server.worlds.put("world", new World("world"));
        server.loadPlugin(plugins.toFile());
    }

    List<String> spawnAndWait(CommandSender sender, int ticks) {
        server.dispatchCommand(sender, "spawn");
        return waitTicks(ticks);
    }

    /**
     * Returns the player's live received list rather than a copy, so later ticks keep appending to
     * what earlier calls returned.
     */
    List<String> waitTicks(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
        return player.received;
    }

    @Test
    void startWritesDefaultConfigAndCountdownEndsInTeleport() throws Exception {
        start(null);
        // Rereads the generated default and swaps its "teleport-delay: 5" line for SPAWN, so the
        // other default keys still apply alongside the spawn point.
        start(Files.readString(plugins.resolve("spawn/config.yml")).replace("teleport-delay: 5\n", SPAWN));
        // Forty ticks stop one tick short of the teleport; the 41st tick adds the final title, the
        // teleport and the sound.
        assertEquals(COUNTDOWN.subList(0, 5), spawnAndWait(player, 40));
        assertEquals(COUNTDOWN, waitTicks(1));
    }

    @Test
    void movingCancelsButTurningTheHeadDoesNot() throws Exception {
        start(SPAWN);
        spawnAndWait(player, 1);
        // Only yaw and pitch change here, which must not cancel; the later 0.1 rise in y must.
        player.location = new Location(null, 0, 64, 0, 180, 45);
        waitTicks(20);
        player.location = new Location(null, 0, 64.1, 0, 180, 45);
        // Six lines are the first five countdown lines plus the cancellation at index 5, with no
        // teleport afterwards.
        assertEquals(6, waitTicks(40).size());
        assertEquals("☹ • Teleportation cancelled, you moved!", player.received.get(5));
    }

    @Test
    void spawnAgainStartsTheCountdownOver() throws Exception {
        start(SPAWN);
        // Clears the list partway through the countdown; the second spawn must then give exactly
        // one full transcript, so the first countdown must add nothing more during the next 100
        // ticks.
        spawnAndWait(player, 21).clear();
        assertEquals(COUNTDOWN, spawnAndWait(player, 100));
    }

    @Test
    void refusals() throws Exception {
        start(null);
        assertEquals(List.of("☹ • Spawn has not been set!"), spawnAndWait(player, 60));
        // No world named nether is registered; only the number of lines is checked for this
        // refusal.
        start(SPAWN.replace("world,", "nether,"));
        assertEquals(2, spawnAndWait(player, 60).size());
        start(SPAWN);
        // Alex holds no permissions and has no location, and the console is a plain sender rather
        // than a Player.
        CommandSender guest = new Player("Alex", null);
        CommandSender console = new CommandSender("CONSOLE");
        spawnAndWait(guest, 0);
        spawnAndWait(console, 60);
        assertEquals(List.of("☹ • You don't have permission!"), guest.received);
        assertEquals(List.of("Ta komenda może być użyta tylko przez gracza!"), console.received);
    }

    @Test
    void settingsFromConfig() throws Exception {
        // A one-second delay, a chat text whose & and &# codes must arrive as the plain "Go now",
        // an unknown finish sound and volume 0.5.
        start(SPAWN.replace("delay: 2", "delay: 1") + "messages: {teleporting: '&cGo &#123456now'}\n"
                + "sounds: {teleporting: ENTITY_ENDERMAN_TELEPORT, teleport-finish: NO_SUCH_SOUND, volume: 0.5}\n");
        String sound = "sound ENTITY_ENDERMAN_TELEPORT 0.5 1.0";
        // The unknown finish name still plays ENTITY_ENDERMAN_TELEPORT at the configured volume,
        // and 21 ticks cover the single second.
        assertEquals(List.of("Go now", TITLE + "Teleporting in 1 seconds", sound, TITLE + "Teleported",
                COUNTDOWN.get(6), sound), spawnAndWait(player, 21));
    }
}
