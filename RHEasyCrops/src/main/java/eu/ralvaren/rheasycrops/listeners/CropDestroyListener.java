/*
 * Stops players with RHEasyCrops.noTrample from trampling farmland when the feature is enabled, by
 * cancelling PHYSICAL interactions on farmland. If empty hands are required, the event is
 * cancelled only when both hands are empty. The bypassLimiter permission drops that requirement.
 */
package eu.ralvaren.rheasycrops.listeners;

import eu.ralvaren.rheasycrops.main.Main;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class CropDestroyListener implements Listener{
	
	
	@EventHandler
	public void onTrample(PlayerInteractEvent e) {
		
		FileConfiguration config = Main.getPlugin().getConfig();
		
		if (!(config.getBoolean("enable-no-block-trample")))
			return;
		
		if (!e.getPlayer().hasPermission("RHEasyCrops.noTrample"))
			return;
		
		// Stepping on farmland arrives as a PHYSICAL interaction, unlike clicks.
		if (e.getAction() != Action.PHYSICAL)
			return;
		
		Block b = e.getClickedBlock();

		if (!(b.getType().equals(Material.FARMLAND)))
			return;
		

		
		
		if (config.getBoolean("no-block-trample-require-empty-handslots")) {
			
			if (!e.getPlayer().hasPermission("RHEasyCrops.noTrample.bypassLimiter")) {
				
				// Both the main hand and the off hand must hold AIR.
				if (e.getPlayer().getInventory().getItemInMainHand().getType().equals(Material.AIR) && e.getPlayer().getInventory().getItemInOffHand().getType().equals(Material.AIR)) {
					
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
