// Bukkit API stand-in.
package org.bukkit;

import java.util.UUID;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

public final class Bukkit {
    private static Server server;

    public static Server getServer() { return server; }
    static void setServer(Server server) { Bukkit.server = server; }
    /**
     * Ignores holder, unlike Bukkit, where getHolder returns it.
     */
    public static Inventory createInventory(Object holder, int size, String title) { return new Inventory(size, title); }
    public static Player getPlayer(UUID id) { return server.getPlayer(id); }
}
