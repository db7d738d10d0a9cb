// Stand-in for the Jobs Reborn API (see README): only the members RHEasyCrops calls.
package com.gamingmesh.jobs.container;

/** A job; there is one instance per name. */
public class Job {
    private final String name;

    public Job(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
