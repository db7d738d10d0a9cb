// Stand-in for the mcMMO API (see README): only the members RHEasyCrops calls.
package com.gmail.nossr50.api;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.entity.Player;

/** Raw XP per player name and skill, in memory. */
public final class ExperienceAPI {
    private static final List<String> SKILLS = List.of("Acrobatics", "Archery", "Excavation", "Fishing",
            "Herbalism", "Mining", "Woodcutting");
    private static final Map<String, Map<String, Float>> XP = new HashMap<>();

    private ExperienceAPI() {
    }

    /** The skill's proper name, or null if there is no such skill. */
    private static String skill(String name) {
        return SKILLS.stream().filter(s -> s.equalsIgnoreCase(name)).findFirst().orElse(null);
    }

    public static boolean isValidSkillType(String skillType) {
        return skill(skillType) != null;
    }

    public static void addRawXP(Player player, String skillType, float xp) {
        String skill = skill(skillType);
        if (skill == null) {
            throw new IllegalArgumentException("Invalid skill type: " + skillType);
        }
        XP.computeIfAbsent(player.getName().toLowerCase(Locale.ROOT), k -> new HashMap<>()).merge(skill, xp, Float::sum);
    }

    /** The named player's XP in the skill; unknown players have none. */
    public static float getRawXP(String playerName, String skillType) {
        return XP.getOrDefault(playerName.toLowerCase(Locale.ROOT), Map.of()).getOrDefault(skill(skillType), 0f);
    }
}
