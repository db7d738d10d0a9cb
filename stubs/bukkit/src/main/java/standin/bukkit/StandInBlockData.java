// Stand-in for the Bukkit server's block data (see README).
package standin.bukkit;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;

/** Block data of a material; crops get the Ageable kind. */
public class StandInBlockData implements BlockData {

    private final Material material;

    private StandInBlockData(Material material) {
        this.material = material;
    }

    /** Plain data for blocks without an age (maximum age below 0), crop data at age 0 for the rest. */
    public static BlockData of(Material material, int maximumAge) {
        return maximumAge < 0 ? new StandInBlockData(material) : new Aged(material, maximumAge);
    }

    @Override
    public Material getMaterial() {
        return material;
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
        return material.toString();
    }

    /** Data of a block that grows. */
    private static final class Aged extends StandInBlockData implements Ageable {

        private final int maximumAge;
        private int age;

        Aged(Material material, int maximumAge) {
            super(material);
            this.maximumAge = maximumAge;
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
        public Aged clone() {
            return (Aged) super.clone();
        }

        @Override
        public String toString() {
            return super.toString() + "[age=" + age + "]";
        }
    }
}
