// Paper API stand-in; see README.
package org.bukkit;

/**
 * Only two sounds here; Bukkit has many.
 */
public enum Sound {
    BLOCK_NOTE_BLOCK_PLING, ENTITY_ENDERMAN_TELEPORT
}
