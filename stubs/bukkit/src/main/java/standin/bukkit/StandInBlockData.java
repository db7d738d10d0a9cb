// Stand-in for the Bukkit server's block data (see README).
package standin.bukkit;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

/** Block data of a material; crops (maximum age 0 or more) get an age. */
public class StandInBlockData implements Ageable {

    private final Material material;
    private final int maximumAge;
    private int age;

    public StandInBlockData(Material material, int maximumAge) {
        this.material = material;
        this.maximumAge = maximumAge;
    }

    /** Plain data for blocks without an age, crop data for the rest. */
    public static BlockData of(Material material, int maximumAge) {
        StandInBlockData data = new StandInBlockData(material, maximumAge);
        return maximumAge < 0 ? new Plain(data) : data;
    }

    @Override
    public Material getMaterial() {
        return material;
    }

    @Override
    public int getAge() {
        return age;
    }

    @Override
    public void setAge(int age) {
        if (age < 0 || age > maximumAge) {
            throw new IllegalArgumentException("age must be between 0 and " + maximumAge);
        }
        this.age = age;
    }

    @Override
    public int getMaximumAge() {
        return maximumAge;
    }

    @Override
    public StandInBlockData clone() {
        try {
            return (StandInBlockData) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        return maximumAge < 0 ? material.toString() : material + "[age=" + age + "]";
    }

    /** Data of a block that does not grow. */
    private record Plain(StandInBlockData data) implements BlockData {

        @Override
        public Material getMaterial() {
            return data.material;
        }

        @Override
        public BlockData clone() {
            return this;
        }

        @Override
        public String toString() {
            return data.toString();
        }
    }
}
