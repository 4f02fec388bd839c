package me.briteza.complexcrafting;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the stand-in server with worlds "world" (listed in the plugin's files) and "farland" (not
 * listed), and loads the plugin into it from its plugin.yml, once for each test class.
 */
abstract class PluginTest {
    @TempDir
    static Path plugins;
    static Server server;
    static World world, farland;

    @BeforeAll
    static void start() throws Exception {
        server = new Server(plugins.toFile(), "world", "farland");
        server.loadPlugin(new File("target/classes"));
        world = server.getWorld("world");
        farland = server.getWorld("farland");
    }

    static Block block(World in, int x, int z, Material type) {
        Block block = in.getBlockAt(x, 0, z);
        block.setType(type);
        return block;
    }

    static <T extends Event> T call(T event) {
        server.getPluginManager().callEvent(event);
        return event;
    }

    static Path dataFile(String name) {
        return plugins.resolve("ComplexCrafting").resolve(name);
    }

    /** Sets a key's value in a data file, as a server owner would, without reloading it. */
    static void edit(String file, String key, String value) throws IOException {
        String text = Files.readString(dataFile(file));
        Files.writeString(dataFile(file), text.replaceAll("(?m)^(\\s*" + key + ": ).*$", "$1" + value));
    }
}
