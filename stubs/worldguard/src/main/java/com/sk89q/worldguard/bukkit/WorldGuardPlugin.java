// Stand-in for the WorldGuard API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldguard.bukkit;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in; its /rg command defines cuboid regions and sets state flags on them. */
public class WorldGuardPlugin extends JavaPlugin {
    private static WorldGuardPlugin instance;

    public static WorldGuardPlugin inst() {
        return instance;
    }

    @Override
    public void onEnable() {
        instance = this;
    }

    public LocalPlayer wrapPlayer(Player player) {
        return new LocalPlayer(player);
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        RegionContainer regions = WorldGuard.getInstance().getPlatform().getRegionContainer();
        try {
            // Unlike WorldGuard, whose /rg define takes the sender's WorldEdit selection, the
            // region here comes from six numbers: one corner's x y z, then the other's.
            if (args.length == 8 && args[0].equalsIgnoreCase("define")) {
                int[] c = new int[6];
                for (int i = 0; i < 6; i++) {
                    c[i] = Integer.parseInt(args[i + 2]);
                }
                regions.addRegion(new ProtectedRegion(args[1], new int[] {c[0], c[1], c[2]}, new int[] {c[3], c[4], c[5]}));
                sender.sendMessage("Region " + args[1] + " defined.");
                return true;
            }
            if (args.length == 4 && args[0].equalsIgnoreCase("flag")) {
                // Regions are found by id alone, not within the sender's world as in WorldGuard.
                ProtectedRegion region = regions.getRegion(args[1]);
                Flag<?> flag = WorldGuard.getInstance().getFlagRegistry().get(args[2]);
                if (region == null) {
                    sender.sendMessage("No region named " + args[1] + ".");
                } else if (!(flag instanceof StateFlag stateFlag)) {
                    sender.sendMessage("No state flag named " + args[2] + ".");
                } else {
                    StateFlag.State state = StateFlag.State.valueOf(args[3].toUpperCase());
                    region.setFlag(stateFlag, state);
                    sender.sendMessage("Region " + region.getId() + ": " + flag.getName() + " set to " + state + ".");
                }
                return true;
            }
        } catch (IllegalArgumentException e) {
            // a number or state that does not parse: fall through to the usage
        }
        return false;
    }
}
