/*
 * Starts host.GameHost as a separate JVM with the test's own java binary and class path, and sends
 * it every action at once on standard input. It then reads all output until the process exits and
 * fails the test on a non-zero exit code. frames cuts that output into the draw calls printed
 * between each frame header and its end marker.
 */
package xyz.calderex.calderex;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.Writer;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Runs the start (host.GameHost) in its own JVM, as a person would, and returns what it printed. */
final class Game {
    private Game() {
    }

    static String run(Path gameDir, String... actions) throws Exception {
        return start(List.of(gameDir.toString()), actions);
    }

    /** Writes the settings file first. */
    static String runWithSettings(Path gameDir, String settings, String... actions) throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // Written before the child starts, so the mod finds these settings when it loads.
        Files.writeString(gameDir.resolve("config/enderchest_headsup.json"), settings);
        return run(gameDir, actions);
    }

    static String start(List<String> args, String... actions) throws Exception {
        List<String> command = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", System.getProperty("java.class.path"), "host.GameHost"));
        command.addAll(args);
        // Errors go into the same stream, so a stack trace lands in the returned text and in the
        // failure message.
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
            // Closing the writer ends standard input, so the host stops at end of input even when
            // no quit action is given.
            in.write(String.join("\n", actions) + "\n");
        }
        String out = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), out);
        return out;
    }

    /** The draw calls of each frame, in order. */
    static List<String> frames(String out) {
        List<String> frames = new ArrayList<>();
        // DOTALL lets the group span lines, and the reluctant .*? stops at the first end of frame,
        // so each frame is matched on its own.
        Matcher frame = Pattern.compile("frame \\d+x\\d+\\n(.*?)end of frame", Pattern.DOTALL).matcher(out);
        while (frame.find()) {
            frames.add(frame.group(1));
        }
        return frames;
    }
}
