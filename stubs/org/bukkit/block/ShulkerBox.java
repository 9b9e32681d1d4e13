// Bukkit API stand-in.
package org.bukkit.block;

import org.bukkit.inventory.Inventory;

public class ShulkerBox implements BlockState {
    private final Inventory inventory = new Inventory(27, "Shulker Box");

    public Inventory getInventory() { return inventory; }
}
