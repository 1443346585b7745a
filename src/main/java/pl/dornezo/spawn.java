/*
 * When enabled, writes the default config.yml if none exists and routes the spawn command to a
 * SpawnCommand that is given this plug-in; getMessage looks up texts that config can override.
 */
package pl.dornezo;

import org.bukkit.plugin.java.JavaPlugin;

import pl.dornezo.commands.SpawnCommand;

public class spawn extends JavaPlugin {

    @Override
    public void onEnable() {
        saveDefaultConfig();
        getCommand("spawn").setExecutor(new SpawnCommand(this));
    }

    /** The text at messages.<key> in config.yml, or def. */
    public String getMessage(String key, String def) {
        return getConfig().getString("messages." + key, def);
    }
}
