// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.yaml.snakeyaml.Yaml;

/** What a plug-in's plugin.yml declares. */
public class PluginDescriptionFile {

    private final Map<String, Object> yaml;

    public PluginDescriptionFile(InputStream pluginYml) {
        this.yaml = new Yaml().load(pluginYml);
    }

    public String getName() {
        return (String) yaml.get("name");
    }

    public String getMain() {
        return (String) yaml.get("main");
    }

    public String getVersion() {
        return String.valueOf(yaml.get("version"));
    }

    /** The plug-ins named under depend and softdepend. */
    @SuppressWarnings("unchecked")
    public List<String> getDependencies() {
        List<String> all = new ArrayList<>();
        all.addAll((List<String>) yaml.getOrDefault("depend", List.of()));
        all.addAll((List<String>) yaml.getOrDefault("softdepend", List.of()));
        return all;
    }

    /** Each command with its settings (usage, aliases). */
    @SuppressWarnings("unchecked")
    public Map<String, Map<String, Object>> getCommands() {
        Map<String, Map<String, Object>> commands = (Map<String, Map<String, Object>>) yaml.get("commands");
        return commands == null ? Map.of() : commands;
    }
}
