// Bukkit API stand-in.
package org.bukkit;

public enum Material { SHULKER_BOX, RED_SHULKER_BOX, DIAMOND, STONE, DIRT }
