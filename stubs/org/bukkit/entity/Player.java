// Bukkit API stand-in.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.*;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.*;

public class Player {
    private final UUID id = UUID.randomUUID();
    private final PlayerInventory inventory = new PlayerInventory();
    private final World world = new World();
    private boolean sneaking;
    private InventoryView view;

    public UUID getUniqueId() { return id; }
    public PlayerInventory getInventory() { return inventory; }
    public World getWorld() { return world; }
    public Location getLocation() { return new Location(); }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean sneaking) { this.sneaking = sneaking; }
    /**
     * Null when nothing is open, unlike Bukkit, which returns the player's crafting view.
     */
    public InventoryView getOpenInventory() { return view; }
    public InventoryView openInventory(Inventory top) { return view = new InventoryView(top); }

    public void closeInventory() {
        if (view != null) {
            Bukkit.getServer().getPluginManager().callEvent(new InventoryCloseEvent(this));
            view = null;
        }
    }
}
