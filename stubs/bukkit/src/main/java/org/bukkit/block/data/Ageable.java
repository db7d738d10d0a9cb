// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.block.data;

/** Block data of a block that grows, such as a crop. */
public interface Ageable extends BlockData {

    int getAge();

    void setAge(int age);

    int getMaximumAge();
}
