package com.prilatec.sdk;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

/**
 * One entry of a zone: the zone itself as the app names it (setAdInfo), or one ad network of the
 * zone's config, filled by the parsers from the server's answer.
 */
public class AdEntry {

    private String zoneid;
    private String adid = "";
    private String uuid = "";
    private String adtype = "";
    private String adcode = "";
    private String pubid = "";
    private String passback = "";
    private String advidx = "";
    private String areaidx = "";
    private String width = "";
    private String height = "";
    private String price = "";
    private String region = "";
    private String realzoneid = "";
    private String directNo = "";
    private int order = 0;

    public AdEntry(String zoneid) {
        this.zoneid = zoneid;
    }

    /**
     * The entries of a zone config's "ads", sorted by CompareOrderAsc. Each carries the zone's id
     * and ADID, and one uuid shared by this answer; a missing key reads as empty (order 0).
     */
    public static List<AdEntry> listFromConfig(JSONObject config, AdEntry zone) {
        List<AdEntry> list = new ArrayList<AdEntry>();
        JSONObject ads = config.optJSONObject("ads");
        if (ads == null) {
            return list;
        }
        String answerUuid = UUID.randomUUID().toString();
        Iterator<String> keys = ads.keys();
        while (keys.hasNext()) {
            JSONObject ad = ads.optJSONObject(keys.next());
            if (ad == null) {
                continue;
            }
            AdEntry entry = new AdEntry(zone.getZoneid());
            entry.setAdid(zone.getAdid());
            entry.setUuid(answerUuid);
            entry.setAdtype(ad.optString("adtype"));
            entry.setAdcode(ad.optString("adcode"));
            entry.setPubid(ad.optString("pubid"));
            entry.setPassback(ad.optString("passback"));
            entry.setAdvidx(ad.optString("advidx"));
            entry.setAreaidx(ad.optString("areaidx"));
            entry.setWidth(ad.optString("width"));
            entry.setHeight(ad.optString("height"));
            entry.setPrice(ad.optString("adv_price"));
            entry.setRegion(ad.optString("region"));
            entry.setOrder(ad.optInt("order"));
            list.add(entry);
        }
        Collections.sort(list, new CompareOrderAsc());
        return list;
    }

    /** Orders entries by their "order", lowest first: the waterfall's order. */
    public static class CompareOrderAsc implements Comparator<AdEntry> {
        @Override
        public int compare(AdEntry a, AdEntry b) {
            return Integer.compare(a.getOrder(), b.getOrder());
        }
    }

    /** The banner size as "widthxheight", e.g. "320x50". */
    public String getbSize() {
        return width + "x" + height;
    }

    public String getZoneid() {
        return zoneid;
    }

    public void setZoneid(String zoneid) {
        this.zoneid = zoneid;
    }

    public String getAdid() {
        return adid;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /** The ad network's code. */
    public String getAdtype() {
        return adtype;
    }

    public void setAdtype(String adtype) {
        this.adtype = adtype;
    }

    public String getAdcode() {
        return adcode;
    }

    public void setAdcode(String adcode) {
        this.adcode = adcode;
    }

    public String getPubid() {
        return pubid;
    }

    public void setPubid(String pubid) {
        this.pubid = pubid;
    }

    /** The zone that stands in when every entry fails, or "". */
    public String getPassback() {
        return passback;
    }

    public void setPassback(String passback) {
        this.passback = passback;
    }

    public String getAdvidx() {
        return advidx;
    }

    public void setAdvidx(String advidx) {
        this.advidx = advidx;
    }

    public String getAreaidx() {
        return areaidx;
    }

    public void setAreaidx(String areaidx) {
        this.areaidx = areaidx;
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /** The country the entry is limited to, or "" for every country. */
    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRealzoneid(String realzoneid) {
        this.realzoneid = realzoneid;
    }

    /** The order a native zone is limited to, or "" for all of its entries. */
    public String getDirectNo() {
        return directNo;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    @Override
    public String toString() {
        return "AdEntry{zone=" + zoneid + ", realzone=" + realzoneid + ", adtype=" + adtype
                + ", order=" + order + ", price=" + price + ", areaidx=" + areaidx
                + ", advidx=" + advidx + ", size=" + getbSize() + ", uuid=" + uuid + "}";
    }
}
