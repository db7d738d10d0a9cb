// Stand-in for the Bukkit API (see README): only the members RHEasyCrops, its stand-ins and bStats call.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import org.bukkit.Bukkit;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/** The loaded plug-ins and the listeners they registered. */
public class PluginManager {

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();

    public void addPlugin(Plugin plugin) {
        plugins.put(plugin.getName(), plugin);
    }

    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    public boolean isPluginEnabled(String name) {
        Plugin plugin = getPlugin(name);
        return plugin != null && plugin.isEnabled();
    }

    public void enablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable e) {
            Bukkit.getConsoleSender().log("Error occurred while enabling " + plugin.getName(), e);
        }
    }

    public void disablePlugin(Plugin plugin) {
        try {
            ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable e) {
            Bukkit.getConsoleSender().log("Error occurred while disabling " + plugin.getName(), e);
        }
        // Scheduled tasks stay queued, unlike Bukkit, which cancels a disabled plug-in's tasks.
        handlers.removeIf(h -> h.plugin == plugin);
        Bukkit.getServicesManager().unregisterAll(plugin);
    }

    /** Registers every method of the listener marked @EventHandler that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        Set<Method> methods = new LinkedHashSet<>(List.of(listener.getClass().getMethods()));
        methods.addAll(List.of(listener.getClass().getDeclaredMethods()));
        for (Method method : methods) {
            Class<?>[] params = method.getParameterTypes();
            if (method.isAnnotationPresent(EventHandler.class) && params.length == 1
                    && Event.class.isAssignableFrom(params[0])) {
                method.setAccessible(true);
                // Handlers run in registration order whatever their priority, and no check that
                // the plug-in is enabled is made; Bukkit sorts handlers by priority and throws for
                // a disabled plug-in.
                handlers.add(new Handler(plugin, listener, method, params[0]));
            }
        }
    }

    /** Hands the event to every enabled plug-in's handler for it, in the order they were registered. */
    public void callEvent(Event event) {
        for (Handler h : List.copyOf(handlers)) {
            if (h.type.isInstance(event) && h.plugin.isEnabled()) {
                try {
                    h.method.invoke(h.listener, event);
                } catch (InvocationTargetException | IllegalAccessException e) {
                    Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
                    Bukkit.getConsoleSender().log("Could not pass event " + event.getEventName() + " to "
                            + h.plugin.getName(), cause);
                }
            }
        }
    }

    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> type) {
    }
}
