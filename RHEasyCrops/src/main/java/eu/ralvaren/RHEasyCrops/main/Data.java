/*
 * Holds the fixed chat prefix and a German no-permission message built from it, both exposed
 * through static getters.
 */
package eu.ralvaren.RHEasyCrops.main;

public class Data {
    
    private static String prefix    = "§8[§2§lRHEasyCrops§8] ";
    private static String noPerm    = prefix + "§7Dazu hast du §ckeinen §7Zugriff.";

    public static String getPrefix() {
        return prefix;
    }

    public static String getNoPerm() {
        return noPerm;
    }

}
