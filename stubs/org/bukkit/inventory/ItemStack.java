// Bukkit API stand-in.
package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.*;

public class ItemStack {
    private final Material type;
    private ItemMeta meta;

    public ItemStack(Material type) { this.type = type; }
    public Material getType() { return type; }
    public boolean hasItemMeta() { return meta != null; }
    /**
     * A null meta throws here, where Bukkit removes the meta.
     */
    public void setItemMeta(ItemMeta meta) { this.meta = meta.clone(); }

    public ItemMeta getItemMeta() {
        return meta != null ? meta.clone() : type.name().contains("SHULKER_BOX") ? new BlockStateMeta() : new ItemMeta();
    }
}
