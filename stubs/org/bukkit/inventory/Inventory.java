// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Arrays;

public class Inventory {
    private final ItemStack[] items;
    private final String title;

    public Inventory(int size, String title) {
        this.items = new ItemStack[size];
        this.title = title;
    }

    public int getSize() { return items.length; }
    public ItemStack getItem(int slot) { return items[slot]; }
    public void setItem(int slot, ItemStack item) { items[slot] = item; }
    public ItemStack[] getContents() { return items.clone(); }
    /**
     * A longer array throws ArrayIndexOutOfBoundsException here, where Bukkit throws
     * IllegalArgumentException.
     */
    public void setContents(ItemStack[] contents) { clear(); System.arraycopy(contents, 0, items, 0, contents.length); }
    public void clear() { Arrays.fill(items, null); }
    String getTitle() { return title; }
}
