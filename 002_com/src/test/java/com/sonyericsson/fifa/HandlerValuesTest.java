/*
 * Feeds small XML documents through the JDK SAX parser into three handlers and checks the values
 * they build: tournament standings, news items and preloaded links. Each test makes its own
 * handler, lets the parser send it every event, then reads the results through its getters. No
 * test depends on another or on an emulator.
 */
package com.sonyericsson.fifa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.sonyericsson.fifa.data.Group;
import com.sonyericsson.fifa.data.PreloadedContent;
import com.sonyericsson.fifa.data.feed.FeedItem;
import com.sonyericsson.fifa.data.Standing;
import com.sonyericsson.fifa.services.parser.sax.handler.PreloadedHandler;
import com.sonyericsson.fifa.services.parser.sax.handler.RssHandler;
import com.sonyericsson.fifa.services.parser.sax.handler.TournamentHandler;
import com.sonyericsson.fifa.services.viewservices.playnow.PlaynowUrlService;
import com.sonyericsson.fifa.utils.SystemProperties;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.SAXParserFactory;

import org.junit.Test;

public class HandlerValuesTest {

    @Test
    public void tournamentItemsKeepValidCodesAndTheirStatus() throws Exception {
        // Five rows of one group. The upper-case three-letter codes are expected to stay, while
        // lower-case "bra" and two-letter "BR" must be dropped. Status group, ko2 and out are
        // checked as 0, 1 and 2, and ko2 also as knock-out round 2.
        String xml = "<TOURNAMENT>"
                + "<item groupid='GROUPA' countrycode='BRA' status='group' won='1' pts='3'/>"
                + "<item groupid='GROUPA' countrycode='ARG' status='ko2'/>"
                + "<item groupid='GROUPA' countrycode='ITA' status='out'/>"
                + "<item groupid='GROUPA' countrycode='bra' status='group'/>"
                + "<item groupid='GROUPA' countrycode='BR' status='group'/>"
                + "</TOURNAMENT>";
        TournamentHandler handler = new TournamentHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);

        // All rows share GROUPA, so exactly one group results.
        assertEquals(1, handler.getGroups().size());
        Group group = (Group) handler.getGroups().elementAt(0);
        Standing bra = group.getTeamStanding("BRA");
        assertEquals(0, bra.getTeamStatus());
        // The won and pts attributes must reach the standing, as 3 total points.
        assertEquals(3, bra.getTotalPoints());
        Standing arg = group.getTeamStanding("ARG");
        assertEquals(1, arg.getTeamStatus());
        assertEquals(2, arg.getKnockOutRound());
        assertEquals(2, group.getTeamStanding("ITA").getTeamStatus());
        assertNull(group.getTeamStanding("bra"));
        assertNull(group.getTeamStanding("BR"));
    }

    @Test
    public void newsTextAroundEntitiesIsKeptWholeAndTheArticleClearsHtmlEntities() throws Exception {
        // The XML parser turns "&amp;" into "&", so the description reaches the handler still
        // holding HTML entities and tags. clearHtmlString must then remove the nbsp entity and the
        // b tags, giving "Kickoff at nine".
        String xml = "<rss><channel><item><title>Kick &amp; run</title>"
                + "<description>Kick&amp;nbsp;off at &lt;b&gt;nine&lt;/b&gt;</description></item></channel></rss>";
        RssHandler handler = new RssHandler();
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);

        FeedItem item = (FeedItem) handler.getParsedFeed().getItems().elementAt(0);
        // The title checks that text split by the parser around an entity is joined back into one
        // string.
        assertEquals("Kick & run", item.getTitle());
        assertEquals("Kickoff at nine", SystemProperties.clearHtmlString(item.getDescription()));
    }

    @Test
    public void aPlayNowLinkWithoutANetworkCodeIsTheGeneralPage() throws Exception {
        String xml = "<CONTENT><LINKS><item title='PlayNow' link='http://example.org/x'/>"
                + "<item title='Fan shop' link='http://shop.example.org/'/></LINKS></CONTENT>";
        PreloadedHandler handler = new PreloadedHandler(); // this JVM has no com.sonyericsson.net.cmcc
        SAXParserFactory.newInstance().newSAXParser().parse(new ByteArrayInputStream(xml.getBytes()), handler);

        assertEquals(2, handler.getPreloadedContent().size());
        // The PlayNow link must equal the URL the service gives for -1, not the link written in
        // the XML. The second row is counted but keeps its own link.
        assertEquals(PlaynowUrlService.getPlaynowURL(-1),
                ((PreloadedContent) handler.getPreloadedContent().elementAt(0)).getLink());
    }
}
