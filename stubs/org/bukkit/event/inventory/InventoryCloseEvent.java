// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Carries only the player and no inventory view, unlike Bukkit's close event.
 */
public class InventoryCloseEvent extends PlayerEvent {
    public InventoryCloseEvent(Player player) { super(player); }
}
