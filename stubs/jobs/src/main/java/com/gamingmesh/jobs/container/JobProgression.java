// Stand-in for the Jobs Reborn API (see README): only the members RHEasyCrops calls.
package com.gamingmesh.jobs.container;

/** A player's experience in one job. */
public class JobProgression {
    private final Job job;
    private double experience;

    JobProgression(Job job) {
        this.job = job;
    }

    public Job getJob() {
        return job;
    }

    public double getExperience() {
        return experience;
    }

    public void setExperience(double experience) {
        this.experience = experience;
    }
}
