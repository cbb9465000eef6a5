/*
 * Blocks player chat commands that are listed in config.yml unless the player holds that entry's
 * permission or is op, and offers info and reload subcommands. On enable it ensures a config file
 * exists, fills a lower-cased set of blocked names, then registers itself as command executor and
 * event listener. The event handler uses the set as a quick first check, then re-reads the
 * Commands section to find the matching entry's permission and message. A reload has to rebuild
 * the set after re-reading the config so that both sources agree.
 */
package me.DalmeRen.BlacklistMe;

import java.io.File;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.logging.Level;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.plugin.java.JavaPlugin;

public class BlacklistMe extends JavaPlugin implements Listener{

    /**
     * Filled in onEnable and on reload, with lower-cased names to match the lower-cased command in the
     * event handler.
     */
    private final Set<String> blockedCommands = new HashSet<>();
	
    @Override
    public void onEnable(){
    	// Copies the bundled default only when no file is on disk, so a server's edits are never
    	// replaced at startup.
    	File config = new File(this.getDataFolder(), "config.yml");
		if(!config.exists()) {
			this.saveDefaultConfig();
		}
		// The set is filled before the listener is registered, so the first command event already
		// sees the full blocklist.
		this.loadBlockedCommands();
		this.getCommand("BlacklistMe").setExecutor(this);
		this.getServer().getPluginManager().registerEvents(this, this);
	}

	private void loadBlockedCommands() {
		// Clearing first lets entries removed from the config drop out on reload instead of
		// lingering.
		this.blockedCommands.clear();
		// Only direct children of Commands are read, and an entry without a name key is skipped
		// rather than added as null.
		for (String node : this.getConfig().getConfigurationSection("Commands").getKeys(false)) {
			String name = this.getConfig().getString("Commands." + node + ".name");
			if (name != null) {
				this.blockedCommands.add(name.toLowerCase(Locale.ROOT));
			}
		}
    }
	
    @Override
    public boolean onCommand(CommandSender cs, Command cmd, String label, String[] args) {
        // Returning true here stops Bukkit from also printing the plugin.yml usage text.
        if (args.length == 0) {
        	cs.sendMessage(ChatColor.YELLOW + "==================" + ChatColor.GRAY + "["+ ChatColor.GOLD + ChatColor.BOLD + "BlacklistMe" + ChatColor.GRAY + "]" + ChatColor.YELLOW + "==================");
        	cs.sendMessage(ChatColor.YELLOW + "/blacklistme Info");
        	cs.sendMessage("  - Shows Information About BlacklistMe");
        	cs.sendMessage(ChatColor.YELLOW + "/blacklistme Reload");
        	cs.sendMessage("  - Reloads BlacklistMe");
        	cs.sendMessage(ChatColor.YELLOW + "================================================");
            return true;
        } else if (args.length ==1) {
            // If the subcommand is unknown or the sender lacks both the permission and op, this
            // falls through to return false.
            if (args[0].equalsIgnoreCase("info") && (cs.hasPermission("blacklistme.info") || cs.isOp())) {
            	cs.sendMessage(ChatColor.GRAY + "################################################");
            	cs.sendMessage(ChatColor.GRAY + "#                 "+ ChatColor.YELLOW + this.getDescription().getName() + " v" + this.getDescription().getVersion() + " Info");
            	cs.sendMessage(ChatColor.GRAY + "#         " + ChatColor.YELLOW + "Copyright (C) 2013 BlacklistMe");
            	cs.sendMessage(ChatColor.GRAY + "#");
            	cs.sendMessage(ChatColor.GRAY + "#" + ChatColor.YELLOW + "Name" + ChatColor.WHITE +":" + ChatColor.DARK_AQUA + this.getDescription().getName());
            	cs.sendMessage(ChatColor.GRAY + "#" + ChatColor.YELLOW + "Version" + ChatColor.WHITE +":" + ChatColor.AQUA + this.getDescription().getVersion());
            	cs.sendMessage(ChatColor.GRAY + "#" + ChatColor.YELLOW + "Author" + ChatColor.WHITE +":" + ChatColor.DARK_PURPLE + this.getDescription().getAuthors().get(0));
            	cs.sendMessage(ChatColor.GRAY + "#" + ChatColor.YELLOW + "Site" + ChatColor.WHITE + ":" + ChatColor.LIGHT_PURPLE + "http://dev.bukkit.org/server-mods/blacklistme/");
            	cs.sendMessage(ChatColor.GRAY + "#" + ChatColor.YELLOW + "Website" + ChatColor.WHITE + ":" + ChatColor.LIGHT_PURPLE + "https://craftsite.example");
            	cs.sendMessage(ChatColor.GRAY + "################################################");
                return true;
            } else if (args[0].equalsIgnoreCase("reload") && (cs.hasPermission("blacklistme.reload") || cs.isOp())) {
            	this.getLogger().log(Level.INFO, "Reloading {0} version: {1}", new Object[]{this.getDescription().getName(), this.getDescription().getVersion()});
            	cs.sendMessage(ChatColor.DARK_RED + "[" + ChatColor.DARK_GREEN + "BlacklistMe" + ChatColor.DARK_RED + "]" + ChatColor.YELLOW + " Reload Successful.");
            	// The config must be re-read before the set is rebuilt, or the set would come from
            	// the old values.
            	this.reloadConfig();
            	this.loadBlockedCommands();
            	return true;
    		}
            return false;
        }
        // Reached with two or more arguments.
        cs.sendMessage(ChatColor.RED + "Type '/blacklistme' for commands");
        return false;
    }
    
    @EventHandler(ignoreCancelled = true, priority = EventPriority.HIGH)
    public void onPlayerCommandPreprocessEvent(final PlayerCommandPreprocessEvent ev) {
         // Takes the first word, strips every slash and lower-cases it: "/Essentials:Ban Steve"
         // gives "essentials:ban".
         final String command = ev.getMessage().split(" ")[0].trim().replace("/", "").toLowerCase(Locale.ROOT);
         // Keeps the text after the last colon, so "essentials:ban" gives "ban"; with no colon,
         // lastIndexOf is -1 and the whole word is kept.
         final String baseCommand = command.substring(command.lastIndexOf(':') + 1);
         // A command that matches neither form skips the config scan entirely.
         if (blockedCommands.contains(command) || blockedCommands.contains(baseCommand)) {
        	 for (String node : this.getConfig().getConfigurationSection("Commands").getKeys(false)) {
        		 String name = this.getConfig().getString("Commands." + node + ".name");
        		 // Every entry whose name matches either form is checked, so two matching entries
        		 // can each send their message.
        		 if (name != null && (name.equalsIgnoreCase(command) || name.equalsIgnoreCase(baseCommand))) {
        			 // Players with the bypass permission or op status may still use the command
        			 if (!ev.getPlayer().hasPermission(this.getConfig().getString("Commands." + node + ".permission")) && !ev.getPlayer().isOp()) {
        				 ev.getPlayer().sendMessage(ChatColor.translateAlternateColorCodes('&', this.getConfig().getString("Commands." + node + ".message")));
        				 ev.setCancelled(true);
        			 }
        		 }
        	 }
        	 return;
         }
    }
}
