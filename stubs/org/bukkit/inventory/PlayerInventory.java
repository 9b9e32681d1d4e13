// Bukkit API stand-in.
package org.bukkit.inventory;

public class PlayerInventory extends Inventory {
    private int heldSlot;
    private ItemStack offHand;

    /**
     * Size 36; Bukkit's player inventory has 41.
     */
    public PlayerInventory() { super(36, null); }
    public int getHeldItemSlot() { return heldSlot; }
    public void setHeldItemSlot(int slot) { heldSlot = slot; }
    public ItemStack getItemInMainHand() { return getItem(heldSlot); }
    public ItemStack getItemInOffHand() { return offHand; }
    public void setItemInOffHand(ItemStack item) { offHand = item; }
}
