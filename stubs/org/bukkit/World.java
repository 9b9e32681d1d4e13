// Bukkit API stand-in.
package org.bukkit;

import java.util.*;

public class World {
    private final List<Sound> sounds = new ArrayList<>();

    /**
     * Records the sound instead of playing it.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) { sounds.add(sound); }
    public List<Sound> getSounds() { return sounds; }
}
