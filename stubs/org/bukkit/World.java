// Paper API stand-in; see README.
package org.bukkit;

public record World(String name) {
}
