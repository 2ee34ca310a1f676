/*
 * Runs the mod end to end: each test writes a config file, or none, into a temporary game
 * directory, plays a command script through Launcher.run, and checks either the printed text or
 * the config file the mod leaves behind. forward reduces the output to one forward flag per tick,
 * and assertConfig compares the file as parsed JSON.
 */
package com.veldatro.autowtap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Collectors;

import launch.Launcher;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each test runs a script of commands through the stand-in launcher, as a user does. */
class AutoWTapTest {
    /**
     * With the defaults this hit releases forward: the player is sprinting, W and the sprint key
     * are held, and then a mob is attacked.
     */
    private static final String HIT = "sprint on\nhold W\nhold CTRL\nattack mob\n";
    /**
     * Tests build variants by replacement; for example, replace("1,", "3,") sets releaseTicks to
     * 3. The lenient JsonParser accepts the unquoted names.
     */
    private static final String DEFAULTS = "{releaseTicks: 1, onlyWhenSprinting: true, playersOnly: false,"
            + " doubleTapWhenNoSprintKey: true, enabledOnStart: true}";

    @TempDir
    Path gameDir;

    /** Runs the script with that config file (none when null) and returns all it printed. */
    private String run(String config, String script) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // This makes a null config mean no file, even after an earlier run in the same test wrote
        // one.
        Files.deleteIfExists(file());
        if (config != null) Files.writeString(file(), config);
        System.setProperty("game.dir", gameDir.toString());
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        // Errors land in the same buffer, in order with the rest of the output.
        System.setErr(System.out);
        try {
            Launcher.run(new ByteArrayInputStream(script.getBytes()));
        } finally {
            System.setOut(out);
            System.setErr(err);
        }
        return printed.toString();
    }

    private void assertPrints(String expected, String config, String script) throws Exception {
        String printed = run(config, script);
        assertTrue(printed.contains(expected), printed);
    }

    /** The forward flag of each tick. */
    private String forward(String config, String script) throws Exception {
        // Splitting "tick 2: forward=true movement=0.0,1.0" on = or space gives tick, 2:, forward,
        // true, so index 3 is the flag.
        return run(config, script).lines().filter(l -> l.startsWith("tick "))
                .map(l -> l.split("[= ]")[3]).collect(Collectors.joining(" "));
    }

    private Path file() {
        return gameDir.resolve("config/autowtap.json");
    }

    private void assertConfig(String expected) throws Exception {
        assertEquals(JsonParser.parseString(expected), JsonParser.parseString(Files.readString(file())));
    }

    @Test
    void load() throws Exception {
        assertPrints("Auto W-tap initialized.", null, "");
    }

    @Test
    void config() throws Exception {
        // Without sprinting, the hit still taps, and forward stays released for three ticks before
        // returning on the fourth.
        assertEquals("false false false true", forward("{releaseTicks: 3, onlyWhenSprinting: false}",
                "hold W\nhold CTRL\nattack player\ntick 4"));
        // The mod rewrites the file in full, with defaults filling the keys that were not set.
        assertConfig(DEFAULTS.replace("1,", "3,").replace("Sprinting: true", "Sprinting: false"));
        for (String config : new String[] {null, "", "{releaseTicks: 0}"}) {
            run(config, "");
            assertConfig(DEFAULTS);
        }
        // Unlike the files above, this one is left exactly as written.
        run("{releaseTicks: 2,}", "");
        assertEquals("{releaseTicks: 2,}", Files.readString(file()));
        run("{releaseTicks: 25}", "");
        assertConfig(DEFAULTS.replace("1,", "10,"));
    }

    @Test
    void toggle() throws Exception {
        // The mod is enabled at start, so the first J turns it off and the hit leaves forward on
        // at tick 2; two more presses then print ON and OFF.
        assertPrints("[action bar] Auto W-tap: OFF [red]\ntick 1: forward=false movement=0.0,0.0\n"
                + "tick 2: forward=true movement=0.0,1.0\n[action bar] Auto W-tap: ON [green]\n[action bar] Auto W-tap: OFF",
                null, "press J\ntick\n" + HIT + "tick\npress J\npress J\ntick");
    }

    @Test
    void wTap() throws Exception {
        assertPrints("tick 1: forward=false movement=0.0,0.0\ntick 2: forward=true movement=0.0,1.0", null, HIT + "tick 2");
        // Releasing forward while S is held leaves movement at -1.
        assertPrints("tick 1: forward=false movement=0.0,-1.0", null, "hold S\n" + HIT + "tick");
    }

    @Test
    void hitsThatFailAGuardLeaveMovementAlone() throws Exception {
        assertEquals("true", forward("{enabledOnStart: false}", HIT + "tick"));
        // W is pressed only after the attack, so no tap follows.
        assertEquals("true", forward(null, "sprint on\nhold CTRL\nattack mob\nhold W\ntick"));
        assertEquals("true", forward(null, "hold W\nhold CTRL\nattack mob\ntick"));
        assertEquals("true", forward(null, HIT.replace("mob", "item") + "tick"));
        assertEquals("true", forward(null, "screen open\n" + HIT + "tick"));
        assertEquals("true false", forward("{playersOnly: true}", HIT + "tick\nattack player\ntick"));
    }

    @Test
    void tapPlan() throws Exception {
        String noSprintKey = "sprint on\nhold W\nattack mob\ntick 6";
        // Without the sprint key, two two-tick taps follow one tick apart; setting
        // doubleTapWhenNoSprintKey to false keeps only the first.
        assertEquals("false false true false false true", forward("{releaseTicks: 2}", noSprintKey));
        assertEquals("false false true true true true",
                forward("{releaseTicks: 2, doubleTapWhenNoSprintKey: false}", noSprintKey));
        // A toggle drops the tap in progress; a new hit starts it again.
        assertEquals("false false true", forward("{releaseTicks: 3}", HIT + "tick\npress J\npress J\ntick 2"));
        // The second hit restarts the two-tick count, so forward returns on tick 4.
        assertEquals("false false false true", forward("{releaseTicks: 2}", HIT + "tick\nattack mob\ntick 3"));
    }
}
