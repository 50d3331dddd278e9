/*
 * Stand-in for MMAPI's javax.microedition.media.Manager. MicroEmulator's own Manager (in
 * microemu-midp) returns null for every video type; this class replaces it because the stubs jar
 * comes before microemu-midp on the classpath. Only the member part 001 and part 002 call is
 * here: createPlayer(InputStream, type). video/* content gets the stand-in video player
 * (StandInVideoPlayer); the audio types get MicroEmulator's own audio players, as its Manager
 * gives them; any other type null, as in MicroEmulator.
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
        Player player = null;
        if (type != null && type.startsWith("video/")) {
            player = new StandInVideoPlayer(type, read(stream));
        } else if ("audio/x-wav".equals(type) || "audio/basic".equals(type) || "audio/mpeg".equals(type)) {
            SampledAudioPlayer audio = new SampledAudioPlayer();
            audio.open(stream, type);
            player = audio;
        } else if ("audio/midi".equals(type)) {
            MidiAudioPlayer midi = new MidiAudioPlayer();
            midi.open(stream, type);
            player = midi;
        }
        if (player != null) {
            // MicroEmulator closes the registered players when the MIDlet ends
            MIDletBridge.addMediaPlayer(player);
        }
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
