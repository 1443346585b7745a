// Paper API stand-in; see README.
package org.bukkit.entity;

import java.util.UUID;

import net.kyori.adventure.title.Title;

import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
    private final UUID uniqueId = UUID.randomUUID();
    public Location location;

    public Player(String name, Location location, String... permissions) {
        super(name, permissions);
        this.location = location;
    }

    public UUID getUniqueId() {
        return uniqueId;
    }

    public Location getLocation() {
        return location;
    }

    @Override
    public void showTitle(Title title) {
        sendMessage("title " + plain(title.title()) + " / " + plain(title.subtitle()));
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        sendMessage("sound " + sound + " " + volume + " " + pitch);
    }

    public void teleport(Location location) {
        // No teleport event fires and nothing is returned, unlike Paper, whose teleport fires one
        // and reports success.
        this.location = location;
        sendMessage("teleport " + location);
    }
}
