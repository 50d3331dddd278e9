/*
 * Stand-in for the vendor's card server, which can't be had: over HTTP on 127.0.0.1 it grants
 * cards (requestCard.jsp), draws their images (requestImage.jsp) and offers a newer version of
 * the album (the update path, then that suite's JAD and JAR).
 */
package com.sonyericsson.stubs.cardserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class CardServer implements HttpHandler {
    /** Wait until a phone gets its next card, and the daily-card interval handed to the album. */
    static final long WAIT = 5 * 60 * 1000L, INTERVAL = 24 * 60 * 60 * 1000L;

    private final HttpServer http;
    private final File offer;
    private final Random random = new Random();
    private final Map<String, Grant> lastGrant = new HashMap<String, Grant>(); // by IMEI
    private final Set<String> granted = new HashSet<String>(); // "IMEI/id/uid"
    private final List<String> requests = new ArrayList<String>();
    private int grants;

    /** Serves on 127.0.0.1:port (0 picks a free port); offer is the folder of the suite offered as update, or null. */
    public CardServer(int port, File offer) throws IOException {
        this.offer = offer;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this);
        http.start();
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Path and query of every request received so far. */
    public synchronized List<String> requests() {
        return new ArrayList<String>(requests);
    }

    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        synchronized (this) {
            requests.add(query == null ? path : path + "?" + query);
        }
        Map<String, String> q = parse(query);
        try {
            if (path.endsWith("/requestCard.jsp")) {
                card(exchange, q.get("IMEI"), q.get("exD"));
            } else if (path.endsWith("/requestImage.jsp")) {
                image(exchange, q.get("IMEI") + "/" + q.get("cardID") + "/" + q.get("issueID"),
                        Integer.parseInt(q.get("x")), Integer.parseInt(q.get("y")));
            } else if (path.endsWith("/update")) {
                update(exchange, path.substring(0, path.lastIndexOf('/') + 1), q.get("revision"));
            } else {
                file(exchange, path.substring(path.lastIndexOf('/') + 1));
            }
        } catch (RuntimeException e) {
            send(exchange, 400, null, null);
        }
    }

    private void card(HttpExchange exchange, String imei, String exD) throws IOException {
        if (imei == null || exD == null || !exD.matches("[0-9a-f]{25}")) {
            send(exchange, 400, null, null);
            return;
        }
        String body;
        synchronized (this) {
            long now = System.currentTimeMillis();
            Grant grant = lastGrant.get(imei);
            if (grant == null || now >= grant.until) {
                // digit k from the right covers ids 4k+1..4k+4, bit b set = id 4k+b+1 excluded
                List<Integer> free = new ArrayList<Integer>();
                for (int id = 1; id <= 100; id++) {
                    int digit = Character.digit(exD.charAt(24 - (id - 1) / 4), 16);
                    if ((digit >> ((id - 1) % 4) & 1) == 0) {
                        free.add(Integer.valueOf(id));
                    }
                }
                if (free.isEmpty()) {
                    send(exchange, 404, null, null);
                    return;
                }
                grant = new Grant(free.get(random.nextInt(free.size())).intValue(),
                        Long.toString(now, 36) + "-" + (++grants), now + WAIT);
                lastGrant.put(imei, grant);
                granted.add(imei + "/" + grant.id + "/" + grant.uid);
            }
            body = "<cardRequest><id>" + grant.id + "</id><uid>" + grant.uid + "</uid><time>" + (grant.until - now)
                    + "</time><interval>" + INTERVAL + "</interval></cardRequest>";
        }
        send(exchange, 200, "text/xml", body.getBytes("UTF-8"));
    }

    private void image(HttpExchange exchange, String grant, int w, int h) throws IOException {
        synchronized (this) {
            if (!granted.contains(grant) || w < 1 || h < 1 || w > 1000 || h > 1000) {
                send(exchange, 404, null, null);
                return;
            }
        }
        String id = grant.split("/")[1];
        BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(Integer.parseInt(id) / 100f, 0.5f, 0.9f));
        g.fillRect(0, 0, w, h);
        g.setColor(Color.BLACK);
        g.drawRect(0, 0, w - 1, h - 1);
        g.drawString("#" + id, w / 2 - 10, h / 2);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        send(exchange, 200, "image/png", png.toByteArray());
    }

    /** 302 to the offered JAD when its MIDlet-Version is above revision, else 404. */
    private void update(HttpExchange exchange, String base, String revision) throws IOException {
        String[] names = offer == null ? null : offer.list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].endsWith(".jad") && newer(version(new File(offer, names[i])), revision)) {
                exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + port() + base + names[i]);
                send(exchange, 302, null, null);
                return;
            }
        }
        send(exchange, 404, null, null);
    }

    private void file(HttpExchange exchange, String name) throws IOException {
        File file = offer == null ? null : new File(offer, name);
        if (file == null || !(name.endsWith(".jad") || name.endsWith(".jar")) || !file.isFile()) {
            send(exchange, 404, null, null);
            return;
        }
        send(exchange, 200, name.endsWith(".jad") ? "text/vnd.sun.j2me.app-descriptor" : "application/java-archive",
                Files.readAllBytes(file.toPath()));
    }

    private static String version(File jad) throws IOException {
        Properties p = new Properties(); // reads "Key: value" lines
        Reader in = new InputStreamReader(new FileInputStream(jad), "UTF-8");
        try {
            p.load(in);
        } finally {
            in.close();
        }
        return p.getProperty("MIDlet-Version");
    }

    /** Whether dotted version a is above b, e.g. 1.0.10 above 1.0.9. */
    private static boolean newer(String a, String b) {
        String[] x = a == null ? new String[0] : a.trim().split("\\.");
        String[] y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d > 0;
            }
        }
        return false;
    }

    private static Map<String, String> parse(String query) throws UnsupportedEncodingException {
        Map<String, String> q = new HashMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return q;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            OutputStream out = exchange.getResponseBody();
            out.write(body);
        }
        exchange.close();
    }

    /** A card given to a phone: server id 1..100, its uid, and when the phone may get the next one. */
    private static final class Grant {
        final int id;
        final String uid;
        final long until;

        Grant(int id, String uid, long until) {
            this.id = id;
            this.uid = uid;
            this.until = until;
        }
    }

    /** CardServer [port [folder of the suite offered as update]]: serves until the JVM ends. */
    public static void main(String[] args) throws IOException {
        CardServer server = new CardServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? new File(args[1]) : null);
        System.out.println("card server: http://127.0.0.1:" + server.port() + "/album"
                + (args.length > 1 ? ", update offered from " + args[1] : ""));
    }
}
