// Stand-in for the Jobs Reborn API (see README): only the members RHEasyCrops calls.
package com.gamingmesh.jobs;

import com.gamingmesh.jobs.container.Job;
import com.gamingmesh.jobs.container.JobProgression;
import com.gamingmesh.jobs.container.JobsPlayer;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/** The plug-in; the jobs come from config.yml, and /jobs joins players and shows their experience. */
public class Jobs extends JavaPlugin {
    private static final PlayerManager PLAYER_MANAGER = new PlayerManager();
    private static final Map<String, Job> JOBS = new HashMap<>();

    public static PlayerManager getPlayerManager() {
        return PLAYER_MANAGER;
    }

    /** The job with this name, ignoring case, or null. */
    public static Job getJob(String name) {
        return JOBS.get(name.toLowerCase(Locale.ROOT));
    }

    @Override
    public void onEnable() {
        saveDefaultConfig();
        // Jobs Reborn defines jobs in separate job files; here there are only names, from the jobs
        // list in config.yml.
        for (String name : getConfig().getStringList("jobs")) {
            JOBS.put(name.toLowerCase(Locale.ROOT), new Job(name));
        }
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Unlike Jobs Reborn, where /jobs join adds the sender, the second argument names who
        // joins.
        if (args.length == 3 && args[0].equalsIgnoreCase("join")) {
            Job job = getJob(args[2]);
            if (job == null) {
                sender.sendMessage("No job named " + args[2] + ".");
            } else if (PLAYER_MANAGER.getJobsPlayer(args[1]).joinJob(job)) {
                sender.sendMessage(args[1] + " joined " + job.getName() + ".");
            } else {
                sender.sendMessage(args[1] + " is already in " + job.getName() + ".");
            }
            return true;
        }
        if (args.length == 2 && args[0].equalsIgnoreCase("stats")) {
            JobsPlayer player = PLAYER_MANAGER.getJobsPlayer(args[1]);
            if (player.getJobProgression().isEmpty()) {
                sender.sendMessage(args[1] + " has no jobs.");
            }
            for (JobProgression p : player.getJobProgression()) {
                sender.sendMessage(args[1] + " " + p.getJob().getName() + " experience: " + p.getExperience());
            }
            return true;
        }
        return false;
    }
}
