/*
 * Stand-in for the vendor's content server of part 002: its downloadable videos. ContentServer
 * hands every request to answer(); this class answers the paths below from the folder
 * <data>/videos and leaves all others to ContentServer.
 *
 *   /wap/plugin/contentListXML.action   the list of downloadable videos in the format part 002's
 *                                        OnlineContentHandler reads, computed from
 *                                        <data>/videos/videos.txt (one video a line, newest first:
 *                                        date added | title | artist | video file | preview
 *                                        picture); each video's downloadFileSize is its file's
 *                                        exact length, and its URLs name the host the request
 *                                        was sent to
 *   /videos/<file>                      a file of that folder (the videos and their previews)
 */
package com.sonyericsson.stubs.contentserver;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;

final class Videos {
    static final String LIST = "/wap/plugin/contentListXML.action";
    static final String FILES = "/videos/";

    private Videos() {
    }

    /** Answers the request and returns true if the path is one of the videos' paths. */
    static boolean answer(HttpExchange exchange, File data, String path) throws IOException {
        File folder = new File(data, "videos");
        if (path.equals(LIST)) {
            ContentServer.send(exchange, 200, "text/xml; charset=UTF-8", list(folder, exchange).getBytes("UTF-8"));
        } else if (path.startsWith(FILES)) {
            File file = new File(folder, path.substring(FILES.length()));
            boolean found = file.isFile() && file.getParentFile().equals(folder)
                    && !file.getName().endsWith(".txt");
            ContentServer.send(exchange, found ? 200 : 404, found ? type(file.getName()) : null,
                    found ? Files.readAllBytes(file.toPath()) : null);
        } else {
            return false;
        }
        return true;
    }

    private static String list(File folder, HttpExchange exchange) throws IOException {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host") + FILES;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<contentList>\n");
        for (String line : Files.readAllLines(new File(folder, "videos.txt").toPath())) {
            String[] f = line.split("\\|");
            if (line.trim().isEmpty() || line.trim().startsWith("#") || f.length < 5) {
                continue;
            }
            String video = f[3].trim();
            String preview = f[4].trim();
            xml.append("  <content>\n")
                    .append("    <productName>Football Fan videos</productName>\n")
                    .append("    <productType>video</productType>\n")
                    .append("    <dateAdded>").append(f[0].trim()).append("</dateAdded>\n")
                    .append("    <componentTitle>").append(f[1].trim()).append("</componentTitle>\n")
                    .append("    <componentArtist>").append(f[2].trim()).append("</componentArtist>\n")
                    .append("    <downloadURL>").append(base).append(video).append("</downloadURL>\n")
                    .append("    <downloadFormat>").append(type(video)).append("</downloadFormat>\n")
                    .append("    <previewURL>").append(base).append(preview).append("</previewURL>\n")
                    .append("    <previewFormat>").append(type(preview)).append("</previewFormat>\n")
                    .append("    <downloadFileSize>").append(new File(folder, video).length())
                    .append("</downloadFileSize>\n")
                    .append("  </content>\n");
        }
        return xml.append("</contentList>\n").toString();
    }

    private static String type(String name) {
        return name.endsWith(".3gp") ? "video/3gpp" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
    }
}
