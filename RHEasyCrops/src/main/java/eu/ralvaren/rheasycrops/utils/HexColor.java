/*
 * Converts colour notation in configured text to chat codes: each #RRGGBB token is replaced with
 * BungeeCord's hex colour code, then every & before a valid code character becomes a section sign.
 */
package eu.ralvaren.rheasycrops.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.md_5.bungee.api.ChatColor;

/**
 * Turns #RRGGBB hex colours and &-colour codes in configured texts into section-sign codes.
 */
public class HexColor {

    private static final Pattern HEX = Pattern.compile("#[0-9a-fA-F]{6}");

    public static String format(String text) {
        Matcher matcher = HEX.matcher(text);
        StringBuilder result = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(result, ChatColor.of(matcher.group()).toString());
        }
        matcher.appendTail(result);
        return ChatColor.translateAlternateColorCodes('&', result.toString());
    }

}
