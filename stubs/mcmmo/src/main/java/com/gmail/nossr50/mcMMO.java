// Stand-in for the mcMMO API (see README): only the members RHEasyCrops calls.
package com.gmail.nossr50;

import com.gmail.nossr50.api.ExperienceAPI;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in; /mcstats shows a player's XP in a skill (Herbalism by default). */
public class mcMMO extends JavaPlugin {
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (args.length < 1 || args.length > 2) {
            return false;
        }
        String skill = args.length == 2 ? args[1] : "Herbalism";
        if (!ExperienceAPI.isValidSkillType(skill)) {
            sender.sendMessage("No skill named " + skill + ".");
            return true;
        }
        sender.sendMessage(args[0] + " " + skill + " XP: " + (int) ExperienceAPI.getRawXP(args[0], skill));
        return true;
    }
}
