// Stand-in for the WorldEdit API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldedit.world;

/** A world, known by its name. */
public record World(String name) {
    public String getName() {
        return name;
    }
}
