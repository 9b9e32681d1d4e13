// Bukkit API stand-in.
package org.bukkit.inventory.meta;

import org.bukkit.block.*;

public class BlockStateMeta extends ItemMeta {
    private ShulkerBox state = new ShulkerBox();

    /**
     * Non-shulker states throw ClassCastException here, not Bukkit's IllegalArgumentException.
     */
    public void setBlockState(BlockState state) { this.state = (ShulkerBox) state; }

    public BlockState getBlockState() {
        ShulkerBox copy = new ShulkerBox();
        copy.getInventory().setContents(state.getInventory().getContents());
        return copy;
    }
}
