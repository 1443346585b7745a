/*
 * Handles the player-only spawn command: it checks permission and a configured spawn world, then
 * starts a repeating once-per-second task that counts down with titles and sounds before
 * teleporting the player. Spawn coordinates, delay, sounds and messages are read from the plugin
 * config when the command runs, so later config edits do not affect a countdown already running.
 * Countdown tasks are kept per player in a shared map, which lets a repeated command replace the
 * previous countdown and lets each task remove itself when it finishes or is cancelled.
 */
package pl.dornezo.commands;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.serializer.legacy.LegacyComponentSerializer;
import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import pl.dornezo.spawn;

public class SpawnCommand implements CommandExecutor {

    private final spawn plugin;
    private final LegacyComponentSerializer legacySerializer = LegacyComponentSerializer.legacyAmpersand();
    /**
     * Holds at most one pending countdown per player UUID; entries are added just before
     * scheduling and removed by the task itself on completion or on movement cancel.
     */
    private final Map<UUID, BukkitRunnable> teleportTasks = new HashMap<>();

    public SpawnCommand(spawn plugin) {
        this.plugin = plugin;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player) {
            Player player = (Player) sender;

            if (!player.hasPermission("fluxy.spawn.use")) {
                String noPermMsg = plugin.getMessage("no-permission", "&#ff0000☹ &8• &#ff0000You don't have permission!");
                player.sendMessage(legacySerializer.deserialize(noPermMsg));
                return true;
            }

            // Only the world key and a loaded world are checked; missing x, y, z, yaw or pitch
            // keys read as 0 through getDouble.
            if (!plugin.getConfig().contains("spawn.world") || plugin.getServer().getWorld(plugin.getConfig().getString("spawn.world")) == null) {
                String notSetMsg = plugin.getMessage("not-set", "&#ff0000☹ &8• &#ff0000Spawn has not been set!");
                player.sendMessage(legacySerializer.deserialize(notSetMsg));
                return true;
            }

            UUID playerId = player.getUniqueId();
            // Running the command again during a countdown cancels the old task and starts a fresh
            // one, so the delay restarts instead of two teleports being queued.
            if (teleportTasks.containsKey(playerId)) {
                teleportTasks.get(playerId).cancel();
                teleportTasks.remove(playerId);
            }

            String worldName = plugin.getConfig().getString("spawn.world");
            double x = plugin.getConfig().getDouble("spawn.x");
            double y = plugin.getConfig().getDouble("spawn.y");
            double z = plugin.getConfig().getDouble("spawn.z");
            float yaw = (float) plugin.getConfig().getDouble("spawn.yaw");
            float pitch = (float) plugin.getConfig().getDouble("spawn.pitch");

            Location spawnLocation = new Location(plugin.getServer().getWorld(worldName), x, y, z, yaw, pitch);
            // The clone freezes the starting position; only x, y and z are compared later, so
            // turning the head does not cancel the teleport.
            Location startLocation = player.getLocation().clone();
            int delaySeconds = plugin.getConfig().getInt("teleport-delay", 5);

            // Wczytanie dźwięków z configu
            String teleportingSoundName = plugin.getConfig().getString("sounds.teleporting", "BLOCK_NOTE_BLOCK_PLING");
            String finishSoundName = plugin.getConfig().getString("sounds.teleport-finish", "ENTITY_ENDERMAN_TELEPORT");
            float volume = (float) plugin.getConfig().getDouble("sounds.volume", 1.0);
            float pitchValue = (float) plugin.getConfig().getDouble("sounds.pitch", 1.0);

            // Unknown sound names from the config fall back to the same sounds used as config
            // defaults instead of aborting the command.
            Sound teleportingSound;
            try {
                teleportingSound = Sound.valueOf(teleportingSoundName);
            } catch (IllegalArgumentException e) {
                teleportingSound = Sound.BLOCK_NOTE_BLOCK_PLING;
            }

            Sound finishSound;
            try {
                finishSound = Sound.valueOf(finishSoundName);
            } catch (IllegalArgumentException e) {
                finishSound = Sound.ENTITY_ENDERMAN_TELEPORT;
            }

            String startMsg = plugin.getMessage("teleporting",
                    "&#00ff00☺ &8• &#00ff00Teleporting in &#1ea81e%seconds% &#00ff00seconds");
            startMsg = startMsg.replace("%seconds%", String.valueOf(delaySeconds));
            player.sendMessage(legacySerializer.deserialize(startMsg));

            final Sound finalTeleportingSound = teleportingSound;
            final Sound finalFinishSound = finishSound;

            BukkitRunnable teleportTask = new BukkitRunnable() {
                // Counts remaining seconds; with a delay of 5 the task shows 5, 4, 3, 2, 1 on its
                // first five runs and teleports on the sixth, about five seconds after the
                // command, while a delay of 0 teleports on the first run.
                int timeLeft = delaySeconds;

                @Override
                public void run() {
                    Location currentLoc = player.getLocation();
                    // Exact double comparison, so any change of position, however small, cancels
                    // the countdown, including being pushed.
                    if (currentLoc.getX() != startLocation.getX() || currentLoc.getY() != startLocation.getY() || currentLoc.getZ() != startLocation.getZ()) {
                        String cancelMsg = plugin.getMessage("teleport-cancelled-movement",
                                "&#ff0000☹ &8• &#ff0000Teleportation cancelled, &#ff0000you moved!");
                        player.sendMessage(legacySerializer.deserialize(cancelMsg));
                        teleportTasks.remove(playerId);
                        cancel();
                        return;
                    }

                    if (timeLeft > 0) {
                        String countdownTitle = plugin.getMessage("countdown_title", "&8• &#ffbf36&lᴛᴇʟᴇᴘᴏʀᴛᴀᴛɪᴏɴ &8•");
                        String countdownSubtitle = plugin.getMessage("countdown_subtitle", "&#00ff00Teleporting in &#1ea81e%seconds% &#00ff00seconds");
                        countdownSubtitle = countdownSubtitle.replace("%seconds%", String.valueOf(timeLeft));

                        Component title = legacySerializer.deserialize(countdownTitle);
                        Component subtitle = legacySerializer.deserialize(countdownSubtitle);
                        // The 1200 ms stay outlasts the one-second period, so each new countdown
                        // title replaces the previous one before it fades.
                        player.showTitle(Title.title(title, subtitle, Title.Times.times(Duration.ofMillis(0), Duration.ofMillis(1200), Duration.ofMillis(200))));

                        // Odegraj dźwięk teleportation
                        player.playSound(player.getLocation(), finalTeleportingSound, volume, pitchValue);

                        timeLeft--;
                    } else {
                        String titleText = plugin.getMessage("teleported_title", "&8• &#ffbf36&lᴛᴇʟᴇᴘᴏʀᴛᴀᴛɪᴏɴ &8•");
                        String subtitleText = plugin.getMessage("teleported_subtitle", "&#00ff00Teleported");

                        Component title = legacySerializer.deserialize(titleText);
                        Component subtitle = legacySerializer.deserialize(subtitleText);
                        player.showTitle(Title.title(title, subtitle, Title.Times.times(Duration.ofMillis(500), Duration.ofMillis(2000), Duration.ofMillis(500))));

                        // Telepotuj gracza
                        player.teleport(spawnLocation);

                        // Odegraj dźwięk po teleportowaniu
                        player.playSound(player.getLocation(), finalFinishSound, volume, pitchValue);

                        // Removing the entry before cancel keeps the map from holding finished
                        // tasks.
                        teleportTasks.remove(playerId);
                        cancel();
                    }
                }
            };

            // The task is registered before scheduling so a repeated command in the same tick can
            // still find and cancel it.
            teleportTasks.put(playerId, teleportTask);
            // Zero initial delay runs the first check and title right away; a period of 20 ticks
            // is one second at the normal server tick rate.
            teleportTask.runTaskTimer(plugin, 0L, 20L);

            return true;
        } else {
            // Non-player senders get a plain string message and true is returned, so no usage text
            // is shown.
            sender.sendMessage("Ta komenda może być użyta tylko przez gracza!");
            return true;
        }
    }
}
