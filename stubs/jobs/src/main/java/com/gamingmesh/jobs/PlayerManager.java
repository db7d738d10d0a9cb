// Stand-in for the Jobs Reborn API (see README): only the members RHEasyCrops calls.
package com.gamingmesh.jobs;

import com.gamingmesh.jobs.container.JobsPlayer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.entity.Player;

/** Jobs players by name, made on first use. */
public class PlayerManager {
    private final Map<String, JobsPlayer> players = new HashMap<>();

    public JobsPlayer getJobsPlayer(Player player) {
        return getJobsPlayer(player.getName());
    }

    public JobsPlayer getJobsPlayer(String name) {
        return players.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> new JobsPlayer());
    }
}
