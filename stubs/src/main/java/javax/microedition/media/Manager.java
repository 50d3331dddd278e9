/*
 * Stand-in for MMAPI's javax.microedition.media.Manager. MicroEmulator's own Manager (in
 * microemu-midp) returns null for every video type; this class replaces it because the stubs jar
 * comes before microemu-midp on the classpath. Only the member part 002's video players call is
 * here: createPlayer(InputStream, type). video/* content gets the stand-in video player
 * (StandInVideoPlayer); any other type null (nothing that runs here plays audio through it).
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.microemu.MIDletBridge;

public final class Manager {
    private Manager() {
    }

    public static Player createPlayer(InputStream stream, String type) throws IOException, MediaException {
        if (stream == null) {
            throw new IllegalArgumentException("stream is null");
        }
        if (type == null || !type.startsWith("video/")) {
            return null;
        }
        Player player = new StandInVideoPlayer(type, read(stream));
        // MicroEmulator closes the registered players when the MIDlet ends
        MIDletBridge.addMediaPlayer(player);
        return player;
    }

    private static byte[] read(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = stream.read(buffer)) > 0) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
