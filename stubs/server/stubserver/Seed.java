// Part of the stand-in for the app's web service (stubs/server; the real server is not to be had here).
package stubserver;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Reads seed data files from the directory named by the system property "stub.data"
 * (default stubs/server/data, relative to the project root).
 */
public class Seed {
    public static Path file(String name) {
        return Paths.get(System.getProperty("stub.data", "stubs/server/data"), name);
    }

    public static <T> T read(String file, Type type) {
        try {
            return Server.GSON.fromJson(new String(Files.readAllBytes(file(file)), StandardCharsets.UTF_8), type);
        } catch (IOException e) {
            throw new IllegalStateException("seed file " + file(file).toAbsolutePath() + ": " + e, e);
        }
    }
}
