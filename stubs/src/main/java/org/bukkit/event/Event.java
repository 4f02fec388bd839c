// Stand-in for the Bukkit API: an event, named by its simple class name. The cancelled flag is kept
// here for every event; those that implement Cancellable make it theirs.
package org.bukkit.event;

public abstract class Event {
    private boolean cancelled;

    public String getEventName() {
        return getClass().getSimpleName();
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }
}
