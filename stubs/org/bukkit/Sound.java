// Bukkit API stand-in.
package org.bukkit;

public enum Sound { BLOCK_SHULKER_BOX_OPEN, BLOCK_SHULKER_BOX_CLOSE }
