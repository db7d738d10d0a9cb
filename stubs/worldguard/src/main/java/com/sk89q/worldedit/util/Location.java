// Stand-in for the WorldEdit API (see README): only the members RHEasyCrops calls.
package com.sk89q.worldedit.util;

import com.sk89q.worldedit.world.World;

public record Location(World world, double x, double y, double z) {
}
