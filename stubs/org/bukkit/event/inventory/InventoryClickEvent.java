// Bukkit API stand-in.
package org.bukkit.event.inventory;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.*;

public class InventoryClickEvent extends Event {
    private final Player who;
    private final Inventory clicked;
    private final int slot;
    private final ClickType click;
    private final ItemStack cursor;
    private final int hotbarButton;

    public InventoryClickEvent(Player who, Inventory clicked, int slot, ClickType click,
            ItemStack cursor, int hotbarButton) {
        this.who = who;
        this.clicked = clicked;
        this.slot = slot;
        this.click = click;
        this.cursor = cursor;
        this.hotbarButton = hotbarButton;
    }

    public Player getWhoClicked() { return who; }
    public Inventory getClickedInventory() { return clicked; }
    public InventoryView getView() { return who.getOpenInventory(); }
    public int getSlot() { return slot; }
    public ClickType getClick() { return click; }
    public boolean isShiftClick() { return click == ClickType.SHIFT_LEFT; }
    public ItemStack getCursor() { return cursor; }
    public ItemStack getCurrentItem() { return clicked == null ? null : clicked.getItem(slot); }
    /**
     * Returns the given value for any click, while Bukkit gives -1 unless the click is NUMBER_KEY.
     */
    public int getHotbarButton() { return hotbarButton; }
}
