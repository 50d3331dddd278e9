/*
 * Stand-in for the vendor's content server, its team news part (used by ContentServer): for every
 * team code an RSS 2.0 feed in the form part 002's RssHandler reads, and the JPEG pictures its
 * items enclose, all computed from the request path and the clock.
 *
 *   /rss/<CODE>.xml        the news of team CODE (three capital letters), newest first: the 30
 *                          latest items. One item comes every contentserver.newsEvery seconds
 *                          (system property, default 120), dated at a multiple of that period of
 *                          the clock, so later fetches find new items, also after a restart. Each
 *                          item has a title "CODE n: ..." (n = the period's number modulo 1000, so
 *                          titles repeat only after 1000 periods), a plain-text description, a link,
 *                          an RFC-822 pubDate and an image/jpeg enclosure.
 *   /img/<CODE>/<n>.jpg    the picture of news n of team CODE
 */
package com.sonyericsson.stubs.contentserver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import com.sun.net.httpserver.HttpExchange;

final class NewsFeeds {
    private static final Pattern FEED = Pattern.compile("/rss/([A-Z]{3})\\.xml");
    private static final Pattern IMAGE = Pattern.compile("/img/([A-Z]{3})/(\\d+)\\.jpg");
    private static final String HOST = "http://content.example";
    private static final String[] HEADLINES = {"Coach names the squad", "Captain fit for the opener",
        "Training camp ends early", "Young striker scores twice", "Keeper signs new contract",
        "Fans gather at the airport", "Defender back from injury", "Friendly ends in a draw",
        "Team arrives at the base camp", "Midfielder wins award"};

    private final long every = Long.getLong("contentserver.newsEvery", 120);

    /** Answers the request and returns true if the path is a feed's or a news picture's. */
    boolean answer(HttpExchange exchange, String path) throws IOException {
        Matcher image = IMAGE.matcher(path);
        Matcher feed = FEED.matcher(path);
        if (image.matches()) {
            ContentServer.send(exchange, 200, "image/jpeg", picture(image.group(1), Integer.parseInt(image.group(2))));
        } else if (feed.matches()) {
            ContentServer.send(exchange, 200, "text/xml; charset=UTF-8", feed(feed.group(1)).getBytes("UTF-8"));
        } else {
            return false;
        }
        return true;
    }

    private String feed(String code) {
        SimpleDateFormat rfc822 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH);
        rfc822.setTimeZone(TimeZone.getTimeZone("GMT"));
        long newest = System.currentTimeMillis() / 1000 / every;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<rss version=\"2.0\"><channel>")
                .append("<title>").append(code).append(" news</title><ttl>30</ttl>\n");
        for (long k = newest; k > newest - 30; k--) {
            long n = k % 1000;
            String headline = HEADLINES[(int) (n % HEADLINES.length)];
            xml.append("  <item><title>").append(code).append(' ').append(n).append(": ").append(headline)
                    .append("</title>\n    <description>").append(headline).append(". News ").append(n)
                    .append(" of the ").append(code).append(" team, as the team's press officer tells it.")
                    .append("</description>\n    <link>").append(HOST).append("/article/").append(code).append('/')
                    .append(n).append(".html</link>\n    <pubDate>").append(rfc822.format(new Date(k * every * 1000)))
                    .append("</pubDate>\n    <enclosure url=\"").append(HOST).append("/img/").append(code).append('/')
                    .append(n).append(".jpg\" type=\"image/jpeg\"/></item>\n");
        }
        return xml.append("</channel></rss>\n").toString();
    }

    /** A picture in the team's colour with its code and the news number. */
    private static byte[] picture(String code, int n) throws IOException {
        BufferedImage img = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(Color.HSBtoRGB((code.hashCode() % 360) / 360f, 0.6f, 0.8f)));
        g.fillRect(0, 0, 160, 120);
        g.setColor(Color.WHITE);
        g.fillOval(20 + n % 5 * 20, 60, 40, 40);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 36));
        g.drawString(code, 10, 45);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 24));
        g.drawString(String.valueOf(n), 100, 100);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
