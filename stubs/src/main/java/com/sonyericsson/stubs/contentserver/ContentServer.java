/*
 * Stand-in for the vendor's content server of part 002 (team news, tournament table, videos,
 * upgrade check), which can't be had: a plain HTTP server on 127.0.0.1 that answers from its own
 * data folder, computing each answer from the request.
 *
 * Part 002's URLs name the vendor's hosts (content.example), so the phone reaches this server
 * through an HTTP proxy setting (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=<port>): requests
 * then arrive with absolute targets and are routed on their path. GET and POST are answered alike
 * (part 002 posts with no body).
 *
 *   /tournament.xml   the tournament table in TournamentHandler's format, computed from
 *                     <data>/tournament.txt (the groups with their teams, and the results played)
 *   /rss/<CODE>.xml, /img/<CODE>/<n>.jpg   team news feeds and their pictures (NewsFeeds)
 *   /wap/plugin/contentListXML.action, /videos/<file>   downloadable videos (Videos)
 *   /upgrade?type=T&revision=V   the upgrade check (Upgrade)
 *   anything else     404
 */
package com.sonyericsson.stubs.contentserver;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class ContentServer implements HttpHandler {
    private final HttpServer http;
    private final File data;
    private final List<String> requests = new ArrayList<String>();
    private final NewsFeeds news = new NewsFeeds();

    /** Serves on 127.0.0.1:port (0 picks a free port) from the data folder. */
    public ContentServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Method, path and query of every request received so far. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add(exchange.getRequestMethod() + " " + (query == null ? path : path + "?" + query));
        }
        try {
            if (path.equals("/tournament.xml")) {
                send(exchange, 200, "text/xml; charset=UTF-8", tournament().getBytes("UTF-8"));
            } else if (!news.answer(exchange, path) && !Videos.answer(exchange, data, path)
                    && !Upgrade.answer(exchange, data, path, query)) {
                send(exchange, 404, null, null);
            }
        } catch (IOException | RuntimeException e) {
            send(exchange, 500, null, null);
        }
    }

    /**
     * The table: per group (in file order) its teams by points, goal difference, goals scored and
     * file order, with games won, lost, drawn, goal difference and points. When all six games of a
     * group are played, its first two teams have status ko1 (through to knockout round 1) and the
     * others out; until then all are in the group stage.
     */
    private String tournament() throws IOException {
        Map<String, List<Team>> groups = new LinkedHashMap<String, List<Team>>();
        Map<String, Team> teams = new LinkedHashMap<String, Team>();
        Map<String, Integer> played = new LinkedHashMap<String, Integer>();
        for (String line : Files.readAllLines(new File(data, "tournament.txt").toPath())) {
            String[] words = line.trim().split("\\s+");
            if (line.trim().isEmpty() || line.trim().startsWith("#")) {
                continue;
            } else if (words[0].startsWith("GROUP")) {
                List<Team> group = new ArrayList<Team>();
                for (int i = 1; i < words.length; i++) {
                    Team team = new Team(words[0], words[i], teams.size());
                    teams.put(words[i], team);
                    group.add(team);
                }
                groups.put(words[0], group);
                played.put(words[0], 0);
            } else {
                Team home = teams.get(words[0]);
                Team away = teams.get(words[1]);
                String[] goals = words[2].split("-");
                home.play(Integer.parseInt(goals[0]), Integer.parseInt(goals[1]));
                away.play(Integer.parseInt(goals[1]), Integer.parseInt(goals[0]));
                played.put(home.group, played.get(home.group) + 1);
            }
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<TOURNAMENT>\n");
        for (Map.Entry<String, List<Team>> group : groups.entrySet()) {
            List<Team> order = new ArrayList<Team>(group.getValue());
            Collections.sort(order, new Comparator<Team>() {
                public int compare(Team a, Team b) {
                    int c = b.points() - a.points();
                    c = c != 0 ? c : (b.scored - b.conceded) - (a.scored - a.conceded);
                    c = c != 0 ? c : b.scored - a.scored;
                    return c != 0 ? c : a.index - b.index;
                }
            });
            boolean complete = played.get(group.getKey()) >= order.size() * (order.size() - 1) / 2;
            for (int i = 0; i < order.size(); i++) {
                Team t = order.get(i);
                String status = !complete ? "group" : i < 2 ? "ko1" : "out";
                xml.append("  <item groupid=\"").append(t.group).append("\" countrycode=\"").append(t.code)
                        .append("\" status=\"").append(status).append("\" won=\"").append(t.won)
                        .append("\" lost=\"").append(t.lost).append("\" dr=\"").append(t.drawn)
                        .append("\" goals=\"").append(t.scored - t.conceded).append("\" pts=\"")
                        .append(t.points()).append("\"/>\n");
            }
        }
        return xml.append("</TOURNAMENT>\n").toString();
    }

    static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        }
        exchange.close();
    }

    private static final class Team {
        final String group, code;
        final int index;
        int won, lost, drawn, scored, conceded;

        Team(String group, String code, int index) {
            this.group = group;
            this.code = code;
            this.index = index;
        }

        void play(int goalsFor, int goalsAgainst) {
            scored += goalsFor;
            conceded += goalsAgainst;
            if (goalsFor > goalsAgainst) {
                won++;
            } else if (goalsFor < goalsAgainst) {
                lost++;
            } else {
                drawn++;
            }
        }

        int points() {
            return 3 * won + drawn;
        }
    }

    /** Arguments: port (default 8081) and data folder (default ./content-server). */
    public static void main(String[] args) throws IOException {
        ContentServer server = new ContentServer(args.length > 0 ? Integer.parseInt(args[0]) : 8081,
                new File(args.length > 1 ? args[1] : "content-server"));
        System.out.println("content server: http://127.0.0.1:" + server.port() + "/ serving " + server.data);
    }
}
