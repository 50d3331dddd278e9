/*
 * Start-up for part 002's phone in MicroEmulator (no phone API is stood in for here). Before the
 * emulator runs it gives the phone what a real phone and its network have, from system properties:
 *
 *   phone.folders      folders of the phone's file system to create, comma-separated, relative to
 *                      <user.home>/.microemulator/filesystem/ (MicroEmulator serves file:///X/ from
 *                      its subfolder X), e.g. "c:/private,c:/videos,e:/video"; the first part of
 *                      each is a file root ("c:" answers file:///c:/)
 *   phone.files        files put on the phone, comma-separated "phone folder=host folder": each
 *                      file of the host folder not yet in the phone folder is copied there
 *   contentserver.port the content server stand-in is started on this port (0 = any free one)
 *                      with the data folder contentserver.data (default ./content-server)
 *   emu.main           the emulator's main class (default org.microemu.app.Main)
 *
 * and then calls the emulator's main with the arguments unchanged. In-process callers (tests) that
 * start their own content server leave contentserver.port unset.
 *
 * It also stands in for the home-screen widget, another application that is not in this project:
 * the widget's requests go to part 002 as the widget sends them, a JSR-211 Invocation with the
 * application's class name as ID, through Registry.invoke. A request is a line "action|argument|..."
 * (e.g. "openFeedItem|CST|<news title>", "playVideo|file:///c:/videos/goals.3gp", "updateLanguage"):
 *
 *   widget.request     a request sent before the emulator starts, e.g. "startInBackground"
 *   widget.stdin       "true": each line of the standard input is sent as a request
 */
package com.sonyericsson.stubs.phone;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.Arrays;

import javax.microedition.content.Invocation;
import javax.microedition.content.Registry;

import com.sonyericsson.stubs.contentserver.ContentServer;

public final class PhoneLauncher {
    /** The ID of part 002's request handler, which the widget's requests name. */
    private static final String APPLICATION_ID = "com.sonyericsson.fifa.midlet.FifaMIDlet";

    private PhoneLauncher() {
    }

    public static void main(String[] args) throws Exception {
        preparePhone();
        sendWidgetRequest(System.getProperty("widget.request", ""));
        if (Boolean.getBoolean("widget.stdin")) {
            Thread reader = new Thread(PhoneLauncher::readWidgetRequests, "widget requests");
            reader.setDaemon(true);
            reader.start();
        }
        String port = System.getProperty("contentserver.port");
        if (port != null) {
            ContentServer.main(new String[] {port, System.getProperty("contentserver.data", "content-server")});
        }
        Class.forName(System.getProperty("emu.main", "org.microemu.app.Main"))
                .getMethod("main", String[].class).invoke(null, new Object[] {args});
    }

    /** Creates the phone folders and copies the phone files the settings name. */
    private static void preparePhone() throws IOException {
        File root = new File(System.getProperty("user.home"), ".microemulator/filesystem");
        for (String folder : list("phone.folders")) {
            Files.createDirectories(new File(root, folder).toPath());
        }
        for (String pair : list("phone.files")) {
            int eq = pair.indexOf('=');
            File to = new File(root, pair.substring(0, eq).trim());
            File[] files = new File(pair.substring(eq + 1).trim()).listFiles();
            Files.createDirectories(to.toPath());
            for (int i = 0; files != null && i < files.length; i++) {
                File target = new File(to, files[i].getName());
                if (files[i].isFile() && !target.exists()) {
                    Files.copy(files[i].toPath(), target.toPath());
                }
            }
        }
    }

    /** Sends each line of the standard input as a widget request, until the input ends. */
    private static void readWidgetRequests() {
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        try {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                sendWidgetRequest(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Sends "action|argument|..." to part 002 as the home-screen widget does; a blank line sends nothing. */
    private static void sendWidgetRequest(String line) {
        if (line.trim().isEmpty()) {
            return;
        }
        String[] parts = line.trim().split("\\|", -1);
        Invocation invocation = new Invocation();
        invocation.setID(APPLICATION_ID);
        invocation.setAction(parts[0]);
        invocation.setArgs(Arrays.copyOfRange(parts, 1, parts.length));
        try {
            Registry.getRegistry("com.sonyericsson.fifa.hs.FootballFanWidget").invoke(invocation);
        } catch (IOException e) {
            System.out.println("widget request not sent: " + e.getMessage());
        }
    }

    private static String[] list(String property) {
        String value = System.getProperty(property, "").trim();
        return value.isEmpty() ? new String[0] : value.split("\\s*,\\s*");
    }
}
