// Bukkit API stand-in.
package org.bukkit;

import java.util.*;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Server {
    private final PluginManager pluginManager = new PluginManager();
    private final Map<UUID, Player> players = new HashMap<>();
    private JavaPlugin plugin;

    public Server() { Bukkit.setServer(this); }
    public PluginManager getPluginManager() { return pluginManager; }
    public Player getPlayer(UUID id) { return players.get(id); }
    public void join(Player player) { players.put(player.getUniqueId(), player); }

    public void quit(Player player) {
        pluginManager.callEvent(new PlayerQuitEvent(player));
        players.remove(player.getUniqueId());
    }

    // Creates and enables the main class that plugin.yml names, as a server does.
    public void loadPlugin() throws Exception {
        Properties yml = new Properties();
        // Reads plugin.yml as Java properties, not YAML, so only flat key: value lines work.
        yml.load(Server.class.getResourceAsStream("/plugin.yml"));
        plugin = (JavaPlugin) Class.forName(yml.getProperty("main")).getDeclaredConstructor().newInstance();
        plugin.onEnable();
    }

    public void stop() { plugin.onDisable(); }
}
