/*
 * Stops players from trampling farmland by cancelling the physical interaction with it. This
 * happens only when enable-no-block-trample is true and the player has RHEasyCrops.noTrample. When
 * no-block-trample-require-empty-handslots is also true, a player without the bypassLimiter
 * permission is protected only while both hands are empty.
 */
package eu.ralvaren.RHEasyCrops.listeners;

import eu.ralvaren.RHEasyCrops.main.Main;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class CropDestroyListener implements Listener {
    
    @EventHandler
    public void onTrample(PlayerInteractEvent e){
        
        FileConfiguration config = Main.getPlugin().getConfig();
        if(!config.getBoolean("enable-no-block-trample")) return;
        if(!e.getPlayer().hasPermission("RHEasyCrops.noTrample")) return;
        // Stepping on a block arrives as the PHYSICAL action, so clicks and other interactions
        // pass through untouched.
        if(e.getAction() != Action.PHYSICAL) return;
        
        // For a PHYSICAL action, the clicked block is the block stepped on.
        Block b = e.getClickedBlock();
        if(!b.getType().equals(Material.FARMLAND)) return;
        
        if(config.getBoolean("no-block-trample-require-empty-handslots")){
            if(!e.getPlayer().hasPermission("RHEasyCrops.noTrample.bypassLimiter")){
            
                // Both hands must hold AIR. A player holding anything in either hand still
                // tramples the farmland.
                if(e.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR)
                        && e.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.AIR)){
                    e.setCancelled(true);
                }
            } else {
                e.setCancelled(true);
            }
        } else {
            e.setCancelled(true);
        }
    }
    
}
