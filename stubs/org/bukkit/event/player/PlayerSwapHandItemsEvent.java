// Bukkit API stand-in.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Both hand items are read live from the player, with no setters as Bukkit's event has.
 */
public class PlayerSwapHandItemsEvent extends PlayerEvent {
    public PlayerSwapHandItemsEvent(Player player) { super(player); }
    public ItemStack getMainHandItem() { return getPlayer().getInventory().getItemInOffHand(); }
    public ItemStack getOffHandItem() { return getPlayer().getInventory().getItemInMainHand(); }
}
