/*
 * Stand-in for the vendor's content server of part 002: its upgrade check. ContentServer hands
 * every request to answer(); this class answers the path below and leaves all others to
 * ContentServer.
 *
 *   /upgrade?type=T&revision=V   T is app (the application) or hs (the home-screen widget), V the
 *                                version the phone has. 200 with a descriptor of the version the
 *                                server holds for T when that version is newer than V; 404 when it
 *                                holds no newer one.
 *
 * The version held for T is the line "T <version>" of <data>/upgrade.txt; none means no upgrade.
 */
package com.sonyericsson.stubs.contentserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;

final class Upgrade {
    static final String PATH = "/upgrade";

    private Upgrade() {
    }

    /** Answers the request and returns true if the path is the upgrade check's. */
    static boolean answer(HttpExchange exchange, File data, String path, String query) throws IOException {
        if (!path.equals(PATH)) {
            return false;
        }
        String type = parameter(query, "type");
        String held = held(data, type);
        String revision = parameter(query, "revision");
        if (held != null && revision != null && compare(held, revision) > 0) {
            String name = "hs".equals(type) ? "footballfanhs" : "Football Fan";
            String jad = "MIDlet-Name: " + name + "\nMIDlet-Version: " + held + "\n";
            ContentServer.send(exchange, 200, "text/vnd.sun.j2me.app-descriptor", jad.getBytes("UTF-8"));
        } else {
            ContentServer.send(exchange, 404, null, null);
        }
        return true;
    }

    private static String held(File data, String type) throws IOException {
        File file = new File(data, "upgrade.txt");
        if (type == null || !file.isFile()) {
            return null;
        }
        for (String line : Files.readAllLines(file.toPath())) {
            String[] words = line.trim().split("\\s+");
            if (words.length == 2 && words[0].equals(type)) {
                return words[1];
            }
        }
        return null;
    }

    private static String parameter(String query, String name) {
        for (String pair : (query == null ? "" : query).split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return null;
    }

    /** Compares dotted version numbers part by part (missing parts count as 0). */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(i < x.length ? number(x[i]) : 0, i < y.length ? number(y[i]) : 0);
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int number(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
