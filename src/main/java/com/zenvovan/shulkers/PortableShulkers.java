/*
 * Lets a player open a shulker box item held in hand as a GUI without placing it. A right click in
 * air copies the item's stored contents into a new inventory, empties the item, and records three
 * entries under the player's UUID: the emptied item, the hand slot it came from, and the GUI.
 * While the GUI is open, the click, swap and drop handlers cancel moves that would move a shulker
 * item or put one inside the GUI. Closing, death, teleport, quit or plugin disable call writeBack,
 * which stores the GUI contents back into the item and returns it to the recorded slot.
 */
package com.zenvovan.shulkers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.block.ShulkerBox;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerSwapHandItemsEvent;
import org.bukkit.event.player.PlayerTeleportEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.BlockStateMeta;
import org.bukkit.plugin.java.JavaPlugin;

public final class PortableShulkers extends JavaPlugin implements Listener {
    /**
     * The three maps are filled together when a box opens and emptied together in writeBack.
     * Having a key in openInventoryMap is how every other handler tells that a player has a
     * shulker GUI open.
     */
    private final Map<UUID, ItemStack> openShulkerMap = new HashMap<>();
    /**
     * Holds the hotbar index from getHeldItemSlot, or -1 when the box was opened from the off
     * hand.
     */
    private final Map<UUID, Integer> shulkerSlotMap = new HashMap<>();
    private final Map<UUID, Inventory> openInventoryMap = new HashMap<>();

    @Override
    public void onEnable() {
        this.getLogger().info("Portable Shulkers Plugin enabled");
        // Registers this same object as the listener, so the handlers below only run after
        // enabling.
        this.getServer().getPluginManager().registerEvents(this, this);
    }

    @Override
    public void onDisable() {
        // writeBack removes entries, so iterate over a copy of the keys
        for (final UUID playerId : new ArrayList<>(this.openInventoryMap.keySet())) {
            // writeBack drops the player's entries before the close, so the close handler then
            // finds no key and does not write a second time.
            this.writeBack(playerId);
            // Closes the GUI, so its items can't be taken out after being stored.
            Bukkit.getPlayer(playerId).closeInventory();
        }
        this.getLogger().info("Portable Shulkers Plugin disabled");
    }

    @EventHandler
    public void onRightClickShulker(final PlayerInteractEvent event) {
        // Right clicks aimed at a block return here, so they keep their normal behaviour.
        if (event.getAction() != Action.RIGHT_CLICK_AIR) {
            return;
        }
        if (event.getPlayer().isSneaking()) {
            return;
        }

        // Prevent double-firing for dual-wield Shulker Boxes
        final ItemStack mainHand = event.getPlayer().getInventory().getItemInMainHand();
        final ItemStack offHand = event.getPlayer().getInventory().getItemInOffHand();

        // Matching on the material name covers every material whose name contains SHULKER_BOX,
        // including the coloured ones.
        final boolean mainIsShulker = mainHand != null && mainHand.getType().name().contains("SHULKER_BOX");
        final boolean offIsShulker = offHand != null && offHand.getType().name().contains("SHULKER_BOX");

        // If both hands have Shulker Boxes, block the OFF_HAND fire
        if (mainIsShulker && offIsShulker) {
            // The interact event can fire once per hand. With a box in both hands, only the
            // main-hand firing goes on. With a box only in the off hand, the main-hand firing
            // carries a non-shulker item and is rejected further down.
            if (event.getHand() != EquipmentSlot.HAND) {
                return;
            }
        } else {
            // If only one has it, only allow the one that has it to fire
            if (event.getHand() == EquipmentSlot.OFF_HAND && mainIsShulker) {
                return;
            }
        }

        final ItemStack item = event.getItem();
        if (item == null) {
            return;
        }

        if (!(item.getItemMeta() instanceof BlockStateMeta)) {
            return;
        }
        if (!item.getType().name().contains("SHULKER_BOX")) {
            return;
        }
        // Cancelling stops the default use of the item, since the plugin handles the click itself.
        event.setCancelled(true);

        final BlockStateMeta meta = (BlockStateMeta) item.getItemMeta();

        final ShulkerBox shulker = (ShulkerBox) meta.getBlockState();

        final String guiTitle = item.hasItemMeta() && item.getItemMeta().hasDisplayName()
                ? item.getItemMeta().getDisplayName()
                : "Shulker Box";

        // Passing a null holder makes a plain GUI the size of the box's own inventory, not tied to
        // any block.
        final Inventory inv = Bukkit.createInventory(null, shulker.getInventory().getSize(), guiTitle);

        // The contents are copied out and the item is cleared, so while the GUI is open the items
        // exist only in the GUI. writeBack reverses this.
        inv.setContents(shulker.getInventory().getContents());

        shulker.getInventory().clear();
        meta.setBlockState(shulker);
        item.setItemMeta(meta);

        final UUID playerId = event.getPlayer().getUniqueId();
        this.openShulkerMap.put(playerId, item);
        // -1 marks the off hand. writeBack checks for this value to decide where to put the item
        // back.
        if (event.getHand() == EquipmentSlot.OFF_HAND) {
            this.shulkerSlotMap.put(playerId, -1);
        } else {
            this.shulkerSlotMap.put(playerId, event.getPlayer().getInventory().getHeldItemSlot());
        }
        this.openInventoryMap.put(playerId, inv);
        event.getPlayer().getWorld().playSound(event.getPlayer().getLocation(), Sound.BLOCK_SHULKER_BOX_OPEN, 1.0f,
                1.0f);
        event.getPlayer().openInventory(inv);
    }

    @EventHandler
    public void onInventoryClick(final InventoryClickEvent event) {
        // Anti-Swap Exploit (Hotkey/Swap Offhand)
        if (event.getClick() == ClickType.SWAP_OFFHAND) {
            final UUID playerId = event.getWhoClicked().getUniqueId();
            if (this.openInventoryMap.containsKey(playerId)) {
                final ItemStack off = event.getWhoClicked().getInventory().getItemInOffHand();
                if (off != null && off.getType().name().contains("SHULKER_BOX")) {
                    event.setCancelled(true);
                    return;
                }
            }
        }

        if (event.getClick() == ClickType.NUMBER_KEY) {
            final UUID playerId = event.getWhoClicked().getUniqueId();
            if (this.openInventoryMap.containsKey(playerId)) {
                // getHotbarButton gives the pressed hotbar index, 0 to 8. A hotkey that would swap
                // a hotbar shulker into the clicked slot is cancelled, which also covers the box
                // that is open.
                final ItemStack hotbarItem = event.getWhoClicked().getInventory().getItem(event.getHotbarButton());
                if (hotbarItem != null && hotbarItem.getType().name().contains("SHULKER_BOX")) {
                    event.setCancelled(true);
                    return;
                }
            }
        }

        final UUID playerId = event.getWhoClicked().getUniqueId();
        if (!this.openInventoryMap.containsKey(playerId)) {
            return;
        }

        // This is safe to unbox because both maps get their entries in the same step as
        // openInventoryMap.
        final int shulkerSlot = this.shulkerSlotMap.get(playerId);
        final boolean topInventory = event.getClickedInventory() != null
                && event.getView().getTopInventory() == event.getClickedInventory();

        // 1. Lockdown the slot where the shulker came from
        if (!topInventory && event.getSlot() == shulkerSlot) {
            event.setCancelled(true);
            return;
        }

        // 2. Nested Storage Block
        final ItemStack cursor = event.getCursor();
        final ItemStack current = event.getCurrentItem();
        final boolean cursorIsShulker = cursor != null && cursor.getType().name().contains("SHULKER_BOX");
        final boolean currentIsShulker = current != null && current.getType().name().contains("SHULKER_BOX");

        // This blocks placing a shulker from the cursor into the GUI, and shift-clicking a shulker
        // inside the GUI.
        if (topInventory && (cursorIsShulker || (currentIsShulker && event.isShiftClick()))) {
            event.setCancelled(true);
        }

        // 3. Inbound Block (Prevent moving a shulker into a shulker)
        if (!topInventory && event.isShiftClick() && currentIsShulker) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onInventoryClose(final InventoryCloseEvent event) {
        final UUID playerId = event.getPlayer().getUniqueId();
        if (!this.openInventoryMap.containsKey(playerId)) {
            return;
        }
        // writeBack already removes the openInventoryMap entry, so the following remove finds
        // nothing.
        this.writeBack(playerId);
        this.openInventoryMap.remove(playerId);
        event.getPlayer().getWorld().playSound(event.getPlayer().getLocation(), Sound.BLOCK_SHULKER_BOX_CLOSE, 1.0f,
                1.0f);
    }

    /**
     * HIGHEST priority makes this run after handlers at lower priorities.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPlayerDeath(final PlayerDeathEvent event) {
        final UUID playerId = event.getEntity().getUniqueId();
        if (!this.openInventoryMap.containsKey(playerId)) {
            return;
        }
        this.writeBack(playerId);
        event.getEntity().closeInventory();
    }

    @EventHandler
    public void onPlayerTeleport(final PlayerTeleportEvent event) {
        final UUID playerId = event.getPlayer().getUniqueId();
        if (this.openInventoryMap.containsKey(playerId)) {
            // Closing fires the close handler, which writes back and drops the entries. writeBack
            // here then finds no entries and returns early.
            event.getPlayer().closeInventory();
            this.writeBack(playerId);
        }
    }

    @EventHandler
    public void onPlayerQuit(final PlayerQuitEvent event) {
        final UUID playerId = event.getPlayer().getUniqueId();
        if (this.openInventoryMap.containsKey(playerId)) {
            // No close is requested here. The contents are written straight into the item in the
            // player's inventory.
            this.writeBack(playerId);
        }
    }

    @EventHandler
    public void onSwapHands(final PlayerSwapHandItemsEvent event) {
        final UUID playerId = event.getPlayer().getUniqueId();
        if (!this.openInventoryMap.containsKey(playerId)) {
            return;
        }
        final ItemStack main = event.getMainHandItem();
        final ItemStack off = event.getOffHandItem();

        // The swap-hands key is blocked when either hand holds a shulker, so the open box cannot
        // change slots.
        if ((main != null && main.getType().name().contains("SHULKER_BOX")) ||
                (off != null && off.getType().name().contains("SHULKER_BOX"))) {
            event.setCancelled(true);
        }
    }

    @EventHandler
    public void onDrop(final PlayerDropItemEvent event) {
        final UUID playerId = event.getPlayer().getUniqueId();
        if (!this.openInventoryMap.containsKey(playerId)) {
            return;
        }
        final ItemStack dropped = event.getItemDrop().getItemStack();
        // Dropping any shulker while a GUI is open is cancelled, including the open box.
        if (dropped != null && dropped.getType().name().contains("SHULKER_BOX")) {
            event.setCancelled(true);
        }
    }

    private void writeBack(final UUID playerId) {
        // All three entries are removed before any checks, so a repeated call for the same player
        // finds nulls and returns at once.
        final ItemStack shulkerItem = this.openShulkerMap.remove(playerId);
        final Integer shulkerSlot = this.shulkerSlotMap.remove(playerId);
        final Inventory inv = this.openInventoryMap.remove(playerId);

        if (shulkerItem == null || shulkerSlot == null || inv == null) {
            return;
        }

        if (!(shulkerItem.getItemMeta() instanceof BlockStateMeta)) {
            return;
        }
        final BlockStateMeta meta = (BlockStateMeta) shulkerItem.getItemMeta();

        final ShulkerBox shulker = (ShulkerBox) meta.getBlockState();
        // The GUI's current contents replace the box's stored inventory. Then the changed block
        // state is put back into the meta, and the meta into the item.
        shulker.getInventory().setContents(inv.getContents());

        meta.setBlockState(shulker);
        shulkerItem.setItemMeta(meta);

        // If the player is no longer online, the item is not placed anywhere.
        final Player player = Bukkit.getPlayer(playerId);
        if (player != null) {
            if (shulkerSlot == -1) {
                player.getInventory().setItemInOffHand(shulkerItem);
            } else {
                player.getInventory().setItem(shulkerSlot, shulkerItem);
            }
        }
    }
}
