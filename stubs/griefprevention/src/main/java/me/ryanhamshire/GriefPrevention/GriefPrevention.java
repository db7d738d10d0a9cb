// Stand-in for the GriefPrevention API (see README): only the members RHEasyCrops calls.
package me.ryanhamshire.GriefPrevention;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in; /claim creates a claim and /trust grants Edit in one. */
public class GriefPrevention extends JavaPlugin {
    public static GriefPrevention instance;
    public DataStore dataStore = new DataStore();

    @Override
    public void onEnable() {
        instance = this;
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        try {
            // Unlike GriefPrevention, where /claim sizes a claim around the player, this stub
            // takes an owner and two x/z corners as arguments.
            if (command.getName().equalsIgnoreCase("claim") && args.length == 5) {
                Claim claim = dataStore.createClaim(args[0], Integer.parseInt(args[1]), Integer.parseInt(args[2]),
                        Integer.parseInt(args[3]), Integer.parseInt(args[4]));
                sender.sendMessage("Claim " + claim.getID() + " created for " + args[0] + ".");
                return true;
            }
            if (command.getName().equalsIgnoreCase("trust") && args.length == 2) {
                Claim claim = dataStore.getClaim(Long.parseLong(args[0]));
                if (claim == null) {
                    sender.sendMessage("No claim " + args[0] + ".");
                } else {
                    claim.setPermission(args[1], ClaimPermission.Edit);
                    sender.sendMessage(args[1] + " now has Edit permission in claim " + claim.getID() + ".");
                }
                return true;
            }
        } catch (NumberFormatException e) {
            // falls through to the usage
        }
        return false;
    }
}
