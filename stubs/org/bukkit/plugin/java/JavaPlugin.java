// Bukkit API stand-in.
package org.bukkit.plugin.java;

import java.util.logging.Logger;
import org.bukkit.*;

public abstract class JavaPlugin {
    /**
     * A plain class-named logger, without Bukkit's plugin-name prefix.
     */
    public Logger getLogger() { return Logger.getLogger(getClass().getSimpleName()); }
    public Server getServer() { return Bukkit.getServer(); }
    public void onEnable() { }
    public void onDisable() { }
}
