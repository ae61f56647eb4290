package me.mirivel.bukkit.parkour;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import com.sun.net.httpserver.HttpServer;

import org.bukkit.craftbukkit.v1_18_R2.CraftServer;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;

/**
 * Runs typed lines on a stand-in server with this module's plug-in. The update check asks a small
 * HTTP server on loopback, which answers the version in "answer".
 */
abstract class ParkourServerTest {

    /** An arena "a": spawnpoint x 0, start x 10, checkpoints x 20 and 30, finish x 40, all at y 64. */
    static final String[] SETUP = {"op Admin", "join Admin", "say Admin /parkour create a", "say Admin /parkour setspawn a",
            "move Admin 10.5 64 0.5", "say Admin /parkour setstart a", "move Admin 20.5 64 0.5", "say Admin /parkour setpoint a",
            "move Admin 30.5 64 0.5", "say Admin /parkour setpoint a", "move Admin 40.5 64 0.5", "say Admin /parkour setpoint a",
            "say Admin /parkour save", "join Steve"};
    static HttpServer updates;
    static String answer = "2.4";

    @TempDir
    Path dir;

    @BeforeAll
    static void startUpdateServer() throws Exception {
        updates = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        updates.createContext("/", exchange -> {
            exchange.getRequestBody().readAllBytes();
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        updates.start();
    }

    @AfterAll
    static void stopUpdateServer() {
        updates.stop(0);
    }

    /** Writes the admin's config.yml before the first start: these Settings lines and the update address. */
    void settings(String lines) throws Exception {
        Path config = dir.resolve("plugins/Parkour/config.yml");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "Settings:\n" + lines + "  update-address: http://localhost:" + updates.getAddress().getPort() + "/\n");
    }

    /** Starts the server, runs the lines ("sleep <ms>" waits), stops it, and returns what was printed. */
    String run(String... lines) throws Exception {
        if (!Files.exists(dir.resolve("plugins/Parkour/config.yml"))) {
            settings("");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CraftServer server = new CraftServer(dir.toFile(), new PrintStream(out, true, StandardCharsets.UTF_8));
        server.start(new File("target/classes"));
        for (String line : lines) {
            if (line.startsWith("sleep ")) {
                Thread.sleep(Long.parseLong(line.substring(6)));
            } else {
                server.line(line);
            }
        }
        server.stop();
        return out.toString(StandardCharsets.UTF_8);
    }

    static String[] with(String[] first, String... more) {
        String[] all = java.util.Arrays.copyOf(first, first.length + more.length);
        System.arraycopy(more, 0, all, first.length, more.length);
        return all;
    }
}
