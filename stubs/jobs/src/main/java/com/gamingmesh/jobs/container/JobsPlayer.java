// Stand-in for the Jobs Reborn API (see README): only the members RHEasyCrops calls.
package com.gamingmesh.jobs.container;

import java.util.ArrayList;
import java.util.List;

/** The jobs a player has joined, in joining order. */
public class JobsPlayer {
    private final List<JobProgression> progression = new ArrayList<>();

    public boolean isInJob(Job job) {
        return progression.stream().anyMatch(p -> p.getJob() == job);
    }

    public List<JobProgression> getJobProgression() {
        return progression;
    }

    /** Joins the job with no experience; false if already in it. */
    public boolean joinJob(Job job) {
        return !isInJob(job) && progression.add(new JobProgression(job));
    }
}
