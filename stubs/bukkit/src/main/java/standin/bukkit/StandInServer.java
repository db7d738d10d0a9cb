// Stand-in for a Bukkit/Spigot server (see README): plays the host for the plug-ins and no more.
package standin.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.NamespacedKey;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.Damageable;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A plain server: loads the jars in plugins/ through one class loader, enables the plug-ins
 * dependencies first, then performs console lines (see README) until stop.
 */
public class StandInServer implements Server {

    private final File folder;
    private final ConsoleCommandSender console;
    private final PluginManager pluginManager = new PluginManager();
    private final ServicesManager servicesManager = new ServicesManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Map<String, Player> players = new LinkedHashMap<>();
    private final World world = new World("world");
    private final List<Plugin> enabled = new ArrayList<>();
    private List<Runnable> nextTick = new ArrayList<>();
    /**
     * runTask only queues the task, which runs when the console line tick comes, not by itself as
     * on a Bukkit server; the returned task has no id and cannot be cancelled.
     */
    private final BukkitScheduler scheduler = (plugin, task) -> {
        nextTick.add(task);
        return new BukkitTask() { };
    };

    /** A server run in the folder, printing its console to out. */
    public StandInServer(File folder, PrintStream out) {
        this.folder = folder;
        this.console = new ConsoleCommandSender(out);
        Bukkit.setServer(this);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File("."), System.out);
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        List<URL> urls = new ArrayList<>();
        for (File jar : jars == null ? new File[0] : jars) {
            urls.add(jar.toURI().toURL());
        }
        urls.sort((a, b) -> a.toString().compareTo(b.toString()));
        server.start(urls);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.dispatch(line)) {
            // one console line at a time
        }
        server.stop();
    }

    /** Loads the plug-ins in the jars (or class folders), calls onLoad on all, then enables them. */
    public void start(List<URL> jars) {
        // On a real server bStats writes this file itself with enabled: true; writing false first
        // keeps its metrics off here.
        File bStats = new File(folder, "plugins/bStats/config.yml");
        try {
            if (!bStats.exists()) {
                Files.createDirectories(bStats.getParentFile().toPath());
                Files.writeString(bStats.toPath(), "enabled: false\n");
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // One loader over all jars lets any plug-in load another's classes whether or not it names
        // it as a dependency; Bukkit gives each plug-in its own class loader.
        ClassLoader loader = new URLClassLoader(jars.toArray(new URL[0]), new ServerClasses(getClass().getClassLoader()));
        List<JavaPlugin> loaded = new ArrayList<>();
        for (URL jar : jars) {
            try (URLClassLoader own = new URLClassLoader(new URL[] {jar}, null);
                 InputStream yml = own.getResourceAsStream("plugin.yml")) {
                // A jar or folder without plugin.yml is skipped without a message; Bukkit logs an
                // invalid description for it.
                if (yml != null) {
                    loaded.add(load(loader, new PluginDescriptionFile(yml), jar));
                }
            } catch (IOException | ReflectiveOperationException | LinkageError | RuntimeException e) {
                console.log("Could not load '" + jar + "' in folder 'plugins'", e);
            }
        }
        List<JavaPlugin> order = dependenciesFirst(loaded);
        for (JavaPlugin plugin : order) {
            say(plugin, "Loading");
            try {
                plugin.onLoad();
            } catch (Throwable e) {
                console.log("Error occurred while loading " + plugin.getName(), e);
            }
        }
        // Every plug-in is enabled here once all have loaded, whatever its load key; Bukkit
        // enables STARTUP plug-ins before the worlds load and the rest after.
        for (JavaPlugin plugin : order) {
            say(plugin, "Enabling");
            pluginManager.enablePlugin(plugin);
            enabled.add(plugin);
        }
        console.sendMessage("Done");
    }

    private JavaPlugin load(ClassLoader loader, PluginDescriptionFile description, URL jar)
            throws ReflectiveOperationException {
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(this, description, new File(folder, "plugins/" + description.getName()), jar);
        description.getCommands().forEach((name, settings) -> {
            Map<String, Object> s = settings == null ? Map.of() : settings;
            Object aliases = s.getOrDefault("aliases", List.of());
            List<String> aliasList = aliases instanceof List<?> l ? l.stream().map(String::valueOf).toList()
                    : List.of(String.valueOf(aliases));
            PluginCommand command = new PluginCommand(name, String.valueOf(s.getOrDefault("usage", "/<command>")),
                    plugin);
            // The first plug-in to claim a label keeps it, and no plugin:label form is added;
            // Bukkit also registers that prefixed form, so a clashing command stays reachable.
            commands.putIfAbsent(name.toLowerCase(Locale.ROOT), command);
            aliasList.forEach(alias -> commands.putIfAbsent(alias.toLowerCase(Locale.ROOT), command));
        });
        pluginManager.addPlugin(plugin);
        return plugin;
    }

    /** Each plug-in after the ones it names under depend and softdepend that are here. */
    private static List<JavaPlugin> dependenciesFirst(List<JavaPlugin> plugins) {
        List<JavaPlugin> left = new ArrayList<>(plugins);
        List<JavaPlugin> order = new ArrayList<>();
        while (!left.isEmpty()) {
            // A depend that is not loaded is ignored, and a cycle falls back to the first plug-in
            // left; Bukkit refuses to load a plug-in whose hard dependency is absent.
            JavaPlugin next = left.stream().filter(p -> p.getDescription().getDependencies().stream()
                    .allMatch(d -> left.stream().noneMatch(o -> o.getName().equals(d)))).findFirst().orElse(left.get(0));
            left.remove(next);
            order.add(next);
        }
        return order;
    }

    /** Disables the plug-ins, the last enabled first. */
    public void stop() {
        for (int i = enabled.size() - 1; i >= 0; i--) {
            say(enabled.get(i), "Disabling");
            pluginManager.disablePlugin(enabled.get(i));
        }
        enabled.clear();
    }

    private void say(Plugin plugin, String what) {
        console.sendMessage("[" + plugin.getName() + "] " + what + " " + plugin.getName() + " v"
                + plugin.getDescription().getVersion());
    }

    /** Performs one console line; false for stop. */
    public boolean dispatch(String line) {
        String[] a = line.trim().split(" +");
        try {
            switch (a[0].toLowerCase(Locale.ROOT)) {
                case "", "#" -> { }
                case "stop" -> {
                    return false;
                }
                case "op" -> player(a[1]).setOp(true);
                case "perm" -> player(a[1]).addPermission(a[2]);
                case "gamemode" -> player(a[2]).setGameMode(GameMode.valueOf(a[1].toUpperCase(Locale.ROOT)));
                case "hold" -> hold(player(a[1]), a[2], line);
                case "give" -> player(a[1]).getInventory().addItem(new ItemStack(material(a[2]),
                        a.length > 3 ? Integer.parseInt(a[3]) : 1));
                case "setblock" -> setBlock(block(a, 1), material(a[4]), a.length > 5 ? Integer.parseInt(a[5]) : 0);
                case "block" -> console.sendMessage(block(a, 1).toString());
                case "right", "left", "step" -> interact(player(a[1]), a[0].toLowerCase(Locale.ROOT), block(a, 2),
                        a.length > 5 && a[5].equalsIgnoreCase("off"));
                case "tick" -> tick();
                case "drops" -> {
                    world.getDroppedItems().forEach(item -> console.sendMessage("dropped " + item));
                    world.getDroppedItems().clear();
                }
                case "inv" -> inventory(player(a[1]));
                case "as" -> dispatchCommand(player(a[1]), line.trim().split(" +", 3)[2]);
                case "tab" -> tabComplete(a[1].equalsIgnoreCase("console") ? console : player(a[1]),
                        line.stripLeading().split(" +", 3)[2]);
                default -> dispatchCommand(console, line.trim());
            }
        } catch (RuntimeException e) {
            console.sendMessage("Cannot do '" + line.trim() + "': " + e + " (see README for the console lines)");
        }
        return true;
    }

    private Player player(String name) {
        return players.computeIfAbsent(name, n -> {
            console.sendMessage(n + " joined the game");
            return new Player(n, new Location(world, 0.5, 64, 0.5));
        });
    }

    private static Material material(String name) {
        return Material.valueOf(name.toUpperCase(Locale.ROOT));
    }

    private Block block(String[] a, int from) {
        return world.getBlockAt(Integer.parseInt(a[from]), Integer.parseInt(a[from + 1]), Integer.parseInt(a[from + 2]));
    }

    private static void setBlock(Block block, Material type, int age) {
        block.setType(type);
        if (block.getBlockData() instanceof Ageable data) {
            data.setAge(age);
            block.setBlockData(data);
        }
    }

    /** hold PLAYER main|off MATERIAL [AMOUNT] [damage=N] [ench=KEY:LEVEL,...] [name=TEXT TO THE END]. */
    private static void hold(Player player, String hand, String line) {
        String[] parts = line.trim().split(" name=", 2);
        String[] a = parts[0].split(" +");
        ItemStack item = new ItemStack(material(a[3]), a.length > 4 && !a[4].contains("=") ? Integer.parseInt(a[4]) : 1);
        Damageable meta = (Damageable) item.getItemMeta();
        if (meta != null) {
            for (String option : a) {
                if (option.startsWith("damage=")) {
                    meta.setDamage(Integer.parseInt(option.substring(7)));
                } else if (option.startsWith("ench=")) {
                    for (String ench : option.substring(5).split(",")) {
                        String[] keyLevel = ench.split(":");
                        Enchantment enchantment = Enchantment.getByKey(NamespacedKey.minecraft(keyLevel[0]));
                        if (enchantment == null) {
                            throw new IllegalArgumentException("no enchantment " + keyLevel[0]);
                        }
                        meta.addEnchant(enchantment, keyLevel.length > 1 ? Integer.parseInt(keyLevel[1]) : 1, true);
                    }
                }
            }
            if (parts.length > 1) {
                meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', parts[1]));
            }
            item.setItemMeta(meta);
        }
        if (hand.equalsIgnoreCase("off")) {
            player.getInventory().setItemInOffHand(item);
        } else {
            player.getInventory().setItemInMainHand(item);
        }
    }

    /**
     * A click with the main hand (or the off hand), or a step on the block, unless cancelled: a left
     * click breaks a crop at once, as a player's does, and stepping tramples farmland.
     */
    private void interact(Player player, String how, Block block, boolean offHand) {
        Action action = switch (how) {
            case "right" -> Action.RIGHT_CLICK_BLOCK;
            case "left" -> Action.LEFT_CLICK_BLOCK;
            default -> Action.PHYSICAL;
        };
        ItemStack hand = offHand ? player.getInventory().getItemInOffHand() : player.getInventory().getItemInMainHand();
        PlayerInteractEvent event = new PlayerInteractEvent(player, action,
                action == Action.PHYSICAL || hand.getType() == Material.AIR ? null : hand, block);
        pluginManager.callEvent(event);
        if (event.isCancelled()) {
            console.sendMessage("(" + event.getEventName() + " cancelled)");
        } else if (action == Action.LEFT_CLICK_BLOCK && block.getBlockData() instanceof Ageable) {
            block.breakNaturally(event.getItem());
            console.sendMessage(player.getName() + " broke the crop at " + block.getLocation());
        } else if (action == Action.PHYSICAL && block.getType() == Material.FARMLAND) {
            world.getBlockAt(block.getX(), block.getY() + 1, block.getZ()).breakNaturally(null);
            block.setType(Material.DIRT);
            console.sendMessage(player.getName() + " trampled the farmland at " + block.getLocation());
        }
    }

    /** Runs the tasks scheduled before this tick. */
    private void tick() {
        List<Runnable> tasks = nextTick;
        nextTick = new ArrayList<>();
        tasks.forEach(Runnable::run);
        console.sendMessage("ticked (" + tasks.size() + " tasks)");
    }

    private void inventory(Player player) {
        console.sendMessage("main hand: " + player.getInventory().getItemInMainHand());
        console.sendMessage("off hand: " + player.getInventory().getItemInOffHand());
        for (ItemStack item : Arrays.copyOfRange(player.getInventory().getContents(), 1, 36)) {
            if (item != null) {
                console.sendMessage("inventory: " + item);
            }
        }
    }

    /** Runs a command declared in a plugin.yml; false from its executor prints the usage. */
    public void dispatchCommand(CommandSender sender, String line) {
        String[] a = line.split(" +");
        String label = a[0].replaceFirst("^/", "").toLowerCase(Locale.ROOT);
        PluginCommand command = commands.get(label);
        if (command == null) {
            sender.sendMessage("Unknown command. See README for the console lines.");
            return;
        }
        try {
            // The executor is called straight away: the plug-in need not be enabled and no
            // permission from plugin.yml is tested, unlike Bukkit's PluginCommand.execute.
            if (!command.getExecutor().onCommand(sender, command, label, Arrays.copyOfRange(a, 1, a.length))) {
                command.getUsage().lines().forEach(u -> sender.sendMessage(u.replace("<command>", label)));
            }
        } catch (Throwable e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            console.log("Unhandled exception executing command '" + label + "' in plugin "
                    + command.getPlugin().getName(), e);
        }
    }

    /** Prints the completions for the last argument; a line ending in a space completes a new one. */
    private void tabComplete(CommandSender sender, String line) {
        List<String> a = new ArrayList<>(List.of(line.trim().split(" +")));
        String label = a.remove(0).replaceFirst("^/", "").toLowerCase(Locale.ROOT);
        if (line.endsWith(" ") || a.isEmpty()) {
            a.add("");
        }
        PluginCommand command = commands.get(label);
        console.sendMessage("completions: " + (command == null ? List.of()
                : command.tabComplete(sender, label, a.toArray(new String[0]))));
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        // A fixed string, whereas a real server reports its own build here.
        return "stand-in (MC: 1.20.1)";
    }

    @Override
    public boolean getOnlineMode() {
        // Always false here; a real server takes this from its online-mode setting, which defaults
        // to true.
        return false;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return players.values();
    }

    @Override
    public PluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public ServicesManager getServicesManager() {
        return servicesManager;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public ConsoleCommandSender getConsoleSender() {
        return console;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        // The name must already be lower case, as the keys are; Bukkit lowers it before the
        // lookup.
        return commands.get(name);
    }

    /**
     * What the plug-ins see of the server: its own packages and the JDK, nothing else on its class
     * path, so a plug-in whose jar is not loaded is missing.
     */
    private static final class ServerClasses extends ClassLoader {

        private static final List<String> SHARED = List.of("org.bukkit.", "standin.", "net.md_5.bungee.",
                "org.yaml.snakeyaml.", "com.google.gson.", "com.google.common.");
        private final ClassLoader server;

        ServerClasses(ClassLoader server) {
            super(ClassLoader.getPlatformClassLoader());
            this.server = server;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            return SHARED.stream().anyMatch(name::startsWith) ? server.loadClass(name) : super.loadClass(name, resolve);
        }
    }
}
