// Stand-in for Bukkit's plugin.java.JavaPluginLoader (Spigot 1.8.8 host, not run here): does the server's part
// of starting a plug-in. The plug-ins that 001 depends on (ProtocolLib, PacketListenerApi) are built into the
// stand-in, so no dependency is looked for.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Map;

import org.bukkit.craftbukkit.v1_8_R3.CraftServer;
import org.yaml.snakeyaml.Yaml;

public class JavaPluginLoader {
    private final CraftServer server;

    public JavaPluginLoader(CraftServer server) {
        this.server = server;
    }

    /**
     * Reads the plugin.yml of a plug-in jar or classes folder, makes its main class in a class loader of its
     * own, gives it the server and the data folder beside the file, then calls onLoad and onEnable.
     */
    public JavaPlugin loadPlugin(File file) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {file.toURI().toURL()}, getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        String name = String.valueOf(description.get("name"));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        plugin.init(server, new File(file.getAbsoluteFile().getParentFile(), name), loader);
        server.log("Loading " + name + " v" + description.get("version"));
        plugin.onLoad();
        server.log("Enabling " + name);
        plugin.onEnable();
        return plugin;
    }
}
