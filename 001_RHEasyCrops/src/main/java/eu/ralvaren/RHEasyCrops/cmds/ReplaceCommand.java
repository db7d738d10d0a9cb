/*
 * Handles the rhec command and its tab completion. Senders without the RHEasyCrops.commands
 * permission get a refusal. Otherwise dispatch is on argument count: no argument or "help" lists
 * the commands, "reload" rereads the config, and anything else prints the usage line. Tab
 * completion offers help and reload only for the first argument.
 */
package eu.ralvaren.RHEasyCrops.cmds;

import eu.ralvaren.RHEasyCrops.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class ReplaceCommand implements TabExecutor {
	
	 String PREFIX = Main.PREFIX;
	 private final Main plugin;
	 
	 public ReplaceCommand(Main instance) {
	        this.plugin = instance;
	    }
	    
	    @Override
	    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
	        // The permission check wraps every subcommand, including help.
	        if(sender.hasPermission("RHEasyCrops.commands")) {
	            if(args.length == 0){
	            	allCmds(sender);
	            } else if (args.length == 1){
	                if(args[0].equalsIgnoreCase("help")){
	                    allCmds(sender);
	                } else if(args[0].equalsIgnoreCase("reload")){
	                    // saveDefaultConfig writes the bundled config.yml only when no file exists
	                    // yet, so the reload that follows always has a file to read.
	                    this.plugin.saveDefaultConfig();
	                    this.plugin.reloadConfig();
	                    sender.sendMessage(PREFIX + "Config reloaded!");
	                } else {
	                    helpMsg(sender);
	                }
	            } else {
	                helpMsg(sender);
	            }
	        } else {
	            sender.sendMessage(PREFIX + "You don't have the permission to do that!");
	            // Sends the configured chat-prefix with its '&' colour codes turned into chat
	            // colour codes.
	            sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(Main.getPlugin().getConfig().getString("chat-prefix"))));
	        }
	        // Returning true in every branch means Bukkit never falls back to printing the
	        // plugin.yml usage text.
	        return true;
	    }
	    
	    @Override
	    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
	        List<String> tabs = new ArrayList<>();
	        if(args.length == 1){
	            tabs = new ArrayList<>();
	            tabs.add("help");
	            tabs.add("reload");
	        } else {
	            // Past the first argument, a single empty string is offered.
	            tabs.add("");
	        }
	        return tabs;
	    }
	    
	    private void helpMsg(CommandSender sender) {
	        sender.sendMessage(PREFIX + "§fUsage: " + ChatColor.DARK_GRAY + "§f/rhec §8help");
	    }
	    
	    private void allCmds(CommandSender sender) {
	    	
	        sender.sendMessage(PREFIX + "§7Available Commands:");
	        sender.sendMessage("");
	        sender.sendMessage(ChatColor.DARK_GRAY + " §f/rhec §8help " + ChatColor.GRAY + "List of all available commands");
	        sender.sendMessage(ChatColor.DARK_GRAY + " §f/rhec §8reload " + ChatColor.GRAY + "Reloads the config");
	        
	    }

}
