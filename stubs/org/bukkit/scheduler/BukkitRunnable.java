// Paper API stand-in; see README.
package org.bukkit.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

public abstract class BukkitRunnable implements Runnable {
    private boolean cancelled;
    private long wait;
    private long period;

    /** Runs this task delay ticks from now (0: on the next tick), then every period ticks. */
    public void runTaskTimer(JavaPlugin plugin, long delay, long period) {
        this.wait = Math.max(delay, 1);
        this.period = period;
        plugin.getServer().tasks.add(this);
    }

    public void cancel() {
        cancelled = true;
    }

    public void tick() {
        if (!cancelled && --wait == 0) {
            wait = period;
            run();
        }
    }
}
