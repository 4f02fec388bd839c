// Stand-in for the Bukkit API: a command from a plugin.yml, run by the executor the plugin sets.
package org.bukkit.command;

public class PluginCommand extends Command {
    private final String usage;
    private CommandExecutor executor;

    public PluginCommand(String name, String usage) {
        super(name);
        this.usage = usage;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Sends the usage line, "<command>" standing for the label, when the executor gives false. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        boolean done = executor != null && executor.onCommand(sender, this, label, args);
        if (!done && usage != null) sender.sendMessage(usage.replace("<command>", label));
        return done;
    }
}
