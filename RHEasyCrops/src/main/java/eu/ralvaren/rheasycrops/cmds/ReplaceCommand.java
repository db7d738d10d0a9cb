/*
 * Runs the /rhec command and its tab completion. Senders with RHEasyCrops.commands get the command
 * list for no argument or "help", and a config reload for "reload". Any other input prints a usage
 * line.
 */
package eu.ralvaren.rheasycrops.cmds;

import eu.ralvaren.rheasycrops.main.Main;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabExecutor;

public class ReplaceCommand implements TabExecutor{

	/**
	 * Copied from Main.prefix when the command object is built.
	 */
	String PREFIX = Main.prefix;
	
	private final Main plugin;
	public ReplaceCommand(Main instance) {
		plugin = instance;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		
		if (sender.hasPermission("RHEasyCrops.commands")) {

				
			if (args.length == 0) {
				
				allCmds(sender);
				
			} else if (args.length == 1) {
				if (args[0].equalsIgnoreCase("help")) {
					
					allCmds(sender);
					
				} else if (args[0].equalsIgnoreCase("reload")) {

					// This writes the bundled default config only when no config file exists;
					// reloadConfig then reads the file from disk.
					plugin.saveDefaultConfig();
					plugin.reloadConfig();
					sender.sendMessage(PREFIX + "Config reloaded!");
					
				} else {

					helpMsg(sender);
					
				}
				
			} else {

				helpMsg(sender);

			}
		} else {

			sender.sendMessage(PREFIX + "You don't have the permission to do that!");
			// String.valueOf turns a missing chat-prefix into the text "null" instead of failing.
			sender.sendMessage(ChatColor.translateAlternateColorCodes('&', String.valueOf(Main.getPlugin().getConfig().getString("chat-prefix"))));	

		}
		// Always returning true keeps Bukkit from also printing the usage line from the plugin
		// description.
		return true;
	}
	
	
	@Override
	public List<String> onTabComplete(CommandSender sender, Command command, String alias,
			String[] args)
	{
		
		List<String> tabs = new ArrayList<String>();
		
		if (args.length == 1)
		{
			tabs = new ArrayList<String>();
			tabs.add("help");
			tabs.add("reload");
		} else {
			// For later arguments, the single empty entry leaves nothing useful to complete.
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
