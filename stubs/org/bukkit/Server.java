// Paper API stand-in; see README.
package org.bukkit;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;
import org.yaml.snakeyaml.Yaml;

public class Server {
    public final Map<String, World> worlds = new HashMap<>();
    public final Map<String, Command> commands = new HashMap<>();
    public final List<BukkitRunnable> tasks = new ArrayList<>();

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** As Paper does: reads plugin.yml, creates its main class and enables it. */
    public void loadPlugin(File pluginsFolder) throws Exception {
        Map<String, Object> description = new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
        ((Map<?, ?>) description.get("commands")).keySet().forEach(name -> commands.put((String) name, new Command()));
        // onEnable is called straight away, with no onLoad call first as Paper makes.
        JavaPlugin plugin = (JavaPlugin) Class.forName((String) description.get("main")).getConstructor().newInstance();
        plugin.server = this;
        plugin.configFile = new File(pluginsFolder, description.get("name") + "/config.yml");
        plugin.onEnable();
    }

    public void dispatchCommand(CommandSender sender, String line) {
        String[] words = line.split(" ");
        commands.getOrDefault(words[0], new Command())
                .execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
    }

    public void tick() {
        // Ticks advance only through explicit calls, and cancelled tasks stay in the list, unlike
        // Paper's scheduler, which ticks on its own and drops them.
        tasks.forEach(BukkitRunnable::tick);
    }

    /** The console; see README. */
    public static void main(String[] args) throws Exception {
        Server server = new Server();
        World world = new World("world");
        server.worlds.put("world", world);
        Player player = new Player("Steve", new Location(world, 0, 64, 0, 0, 0), "fluxy.spawn.use");
        server.loadPlugin(new File("plugins"));
        for (Scanner in = new Scanner(System.in, "UTF-8"); in.hasNextLine(); ) {
            String line = in.nextLine();
            String[] words = line.split(" ");
            if (line.startsWith("/")) {
                server.dispatchCommand(player, line.substring(1));
            } else if (words[0].equals("move")) {
                player.location = new Location(world, Double.parseDouble(words[1]),
                        Double.parseDouble(words[2]), Double.parseDouble(words[3]), 0, 0);
            } else if (words[0].equals("wait")) {
                for (int i = 0; i < 20 * Integer.parseInt(words[1]); i++) {
                    server.tick();
                }
            } else {
                server.dispatchCommand(new CommandSender("CONSOLE"), line);
            }
        }
    }
}
