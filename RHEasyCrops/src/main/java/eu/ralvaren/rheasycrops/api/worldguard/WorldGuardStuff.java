/*
 * Registers a WorldGuard state flag named easy-crops and tests it where a player interacts.
 * onLoadWGFlags is called from Main.onLoad and fills the shared static CROP_REPLACE_FLAG.
 * worldGuardEvent later reads that flag for the clicked block's location. It returns true when the
 * interaction is allowed there. When the flag resolves to deny, it messages the player and returns
 * false.
 */
package eu.ralvaren.rheasycrops.api.worldguard;

import com.sk89q.worldguard.LocalPlayer;
import com.sk89q.worldguard.WorldGuard;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.ApplicableRegionSet;
import com.sk89q.worldguard.protection.flags.Flag;
import com.sk89q.worldguard.protection.flags.StateFlag;
import com.sk89q.worldguard.protection.flags.registry.FlagConflictException;
import com.sk89q.worldguard.protection.flags.registry.FlagRegistry;
import com.sk89q.worldguard.protection.regions.RegionContainer;
import com.sk89q.worldguard.protection.regions.RegionQuery;

import eu.ralvaren.rheasycrops.main.Main;

import org.bukkit.ChatColor;
import org.bukkit.block.Block;
import org.bukkit.event.player.PlayerInteractEvent;

public class WorldGuardStuff {
    
    /**
     * Stays null if registration conflicts with an existing flag that is not a StateFlag.
     */
    public static StateFlag CROP_REPLACE_FLAG;
    
    public static void onLoadWGFlags(){
        FlagRegistry registry = WorldGuard.getInstance().getFlagRegistry();
        try {
            // The true argument makes the flag allow by default, so regions that never set it
            // permit the action.
            StateFlag flag = new StateFlag("easy-crops", true);
            registry.register(flag);
            CROP_REPLACE_FLAG = flag;
        } catch (FlagConflictException e) {
            Flag<?> existing = registry.get("easy-crops");
            if(existing instanceof StateFlag){
                CROP_REPLACE_FLAG = (StateFlag) existing;
            }
        }
    }
    
    @SuppressWarnings("deprecation")
	public static boolean worldGuardEvent(PlayerInteractEvent event){
        
        Block b = event.getClickedBlock();
        WorldGuardPlugin worldGuardPlugin = WorldGuardPlugin.inst();
        LocalPlayer localPlayer = worldGuardPlugin.wrapPlayer(event.getPlayer());
        // Players with WorldGuard region bypass in their world are allowed without querying
        // regions.
        if (WorldGuard.getInstance().getPlatform().getSessionManager().hasBypass(localPlayer, localPlayer.getWorld())) return true;
        // Builds a WorldEdit location from the block's coordinates but in the player's world.
        com.sk89q.worldedit.util.Location location = new com.sk89q.worldedit.util.Location(localPlayer.getWorld(), b.getX(), b.getY(), b.getZ());
        RegionContainer container = WorldGuard.getInstance().getPlatform().getRegionContainer();
        RegionQuery query = container.createQuery();
        ApplicableRegionSet set = query.getApplicableRegions(location);
        // testState evaluates the flag for this player across all regions covering the location. A
        // deny result sends the refusal and returns false.
        if(!set.testState(localPlayer, CROP_REPLACE_FLAG)){
            event.getPlayer().sendMessage(Main.prefix  + ChatColor.RED + ChatColor.BOLD + "Hey! " + ChatColor.RESET + ChatColor.GRAY + "Sorry, but you can't use that here!");
            return false;
        }
        return true;
        
    }
    
}
