// Stand-in for Bukkit's plugin.SimplePluginManager (Spigot 1.8.8 host, not run here): registers the
// @EventHandler methods of listeners and calls those whose event type matches, in the order they came.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class SimplePluginManager implements PluginManager {
    private final CraftServer server;
    private final Map<Method, Listener> handlers = new LinkedHashMap<>();

    public SimplePluginManager(CraftServer server) {
        this.server = server;
    }

    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1
                    && Event.class.isAssignableFrom(method.getParameterTypes()[0])) {
                method.setAccessible(true);
                handlers.put(method, listener);
            }
        }
    }

    /** The listeners registered, each once. */
    public List<Listener> getListeners() {
        return new ArrayList<>(new LinkedHashSet<>(handlers.values()));
    }

    /** Runs each handler of the event's type; a handler's exception is printed and the next one still runs. */
    public void callEvent(Event event) {
        String name = event.getClass().getSimpleName();
        if (!event.getClass().getName().startsWith("org.bukkit.")) {
            server.log("event " + name + describe(event));
        }
        for (Map.Entry<Method, Listener> handler : new ArrayList<>(handlers.entrySet())) {
            if (!handler.getKey().getParameterTypes()[0].isInstance(event)) {
                continue;
            }
            try {
                handler.getKey().invoke(handler.getValue(), event);
            } catch (InvocationTargetException e) {
                server.report("passing " + name + " to " + handler.getValue().getClass().getName(), e.getCause());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (event instanceof Cancellable && ((Cancellable) event).isCancelled()) {
            server.log("cancelled " + name);
        }
    }

    /** The values of the event's own getters, as the server prints an event that a plug-in fires. */
    private static String describe(Event event) {
        Method[] methods = event.getClass().getDeclaredMethods();
        Arrays.sort(methods, Comparator.comparing(Method::getName));
        StringBuilder values = new StringBuilder();
        for (Method method : methods) {
            if (method.getName().startsWith("get") && method.getParameterTypes().length == 0
                    && !method.getName().equals("getHandlers") && !Modifier.isStatic(method.getModifiers())) {
                try {
                    values.append(' ').append(method.getName().substring(3)).append('=').append(method.invoke(event));
                } catch (ReflectiveOperationException e) {
                    values.append(' ').append(method.getName().substring(3)).append("=?");
                }
            }
        }
        return values.toString();
    }
}
