// Stand-in for Fabric Loader: config under the game directory (system property game.dir, else the working one).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public final class FabricLoader {
    public static FabricLoader getInstance() {
        return new FabricLoader();
    }

    public Path getConfigDir() {
        return Path.of(System.getProperty("game.dir", ""), "config").toAbsolutePath();
    }
}
