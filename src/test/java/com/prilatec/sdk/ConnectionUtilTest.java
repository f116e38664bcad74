/*
 * Tests ConnectionUtil against SdkTestCase's local ad server: the zone URL it builds, how
 * listFromConfig reads the answer into entries, which answers come back as null, and the log query
 * that send_Log sends.
 */
package com.prilatec.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

public class ConnectionUtilTest extends SdkTestCase {

    @Test
    public void theZoneRequestCarriesZoneAdidAndCountryAndItsEntriesComeInOrder() throws Exception {
        // The ads are listed out of order (ad0 has order 3), so the assertions below show the
        // entries are sorted by "order" and not by key.
        zone("zone-1", config(
                ad(MOPUB, "third", 3),
                ad(ADMOB, "first", 1).put("adv_price", "1.5").put("width", "300").put("height", "250"),
                ad(ADOP_VIDEO, "second", 2).put("region", "KR")).put("passback", "zone-2"));
        AdEntry zone = new AdEntry("zone-1");
        zone.setAdid("device id");

        String url = ConnectionUtil.makeUrl(zone, "KR");
        // The space in the adid is form-encoded as "+".
        assertEquals(server.getUrl() + "/zone?zone=zone-1&adid=device+id&country=KR", url);
        List<AdEntry> entries = AdEntry.listFromConfig(ConnectionUtil.getJSONFromUrl(url), zone);

        assertEquals(3, entries.size());
        assertEquals(Arrays.asList("first", "second", "third"),
                Arrays.asList(entries.get(0).getAdcode(), entries.get(1).getAdcode(), entries.get(2).getAdcode()));
        AdEntry first = entries.get(0);
        assertEquals(ADMOB, first.getAdtype());
        // bSize joins the width and height as 300x250, and the price comes from adv_price.
        assertEquals("300x250", first.getbSize());
        assertEquals("1.5", first.getPrice());
        assertEquals("zone-1", first.getZoneid());
        assertEquals("device id", first.getAdid());
        assertEquals("KR", entries.get(1).getRegion());
        assertEquals("", first.getRegion());
        // All entries of one listing share one uuid.
        assertEquals(first.getUuid(), entries.get(2).getUuid());
    }

    @Test
    public void aFailedOrUnreadableAnswerIsNullAndAnUnknownZoneIsNotOk() throws Exception {
        JSONObject unknown = ConnectionUtil.getJSONFromUrl(ConnectionUtil.makeUrl(new AdEntry("no-zone"), "US"));
        assertEquals("nozone", unknown.getString("command"));
        assertNull(ConnectionUtil.getJSONFromUrl(server.getUrl() + "/media/endcard.png"));
        assertNull(ConnectionUtil.getJSONFromUrl(server.getUrl() + "/missing"));
        // Port 0 takes a free port, and closing the socket leaves nothing listening there, so the
        // request is refused and must give null.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        assertNull(ConnectionUtil.getJSONFromUrl("http://127.0.0.1:" + closed.getLocalPort() + "/zone"));
    }

    @Test
    public void anEventLogReachesTheServer() throws Exception {
        AdEntry entry = AdEntry.listFromConfig(config(ad(FACEBOOK, "fb", 4).put("adv_price", "0.5")),
                new AdEntry("zone 3")).get(0);
        ConnectionUtil.send_Log(RuntimeEnvironment.getApplication(), "banner", "click", entry);
        // send_Log works in the background, so the test waits until the server has recorded the
        // log.
        await(() -> logs("/log").size() == 1);
        // area4 and adv4 come from the ad() helper for order 4.
        assertEquals("/log?adtype=banner&logtype=click&zone=zone+3&network=" + FACEBOOK
                + "&areaidx=area4&advidx=adv4&uuid=" + entry.getUuid() + "&price=0.5", logs("/log").get(0));
    }
}
