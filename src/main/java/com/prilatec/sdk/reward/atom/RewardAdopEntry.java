package com.prilatec.sdk.reward.atom;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * An ADOP video ad, read from its entry's adcode: the video, its end card and the ids its click
 * and tracking URLs carry. It travels to RewardAdopActivity and RewardAdopCard in their intents.
 */
public class RewardAdopEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String in;
    private final String ety;
    private final String et;
    private final String re;
    private final String clk;
    private final String ui;
    private final String gi;
    private final String ci;
    private final String cmi;
    private final String ti;
    private final String ii;
    private final String igi;
    private final String area_idx;
    private final String tp;
    private final String tar_price_agency;
    private final String tar_price_fee;
    private final String tar_price_adop;
    private final String tr;

    /** Throws when the ad has no video ("in"); any other missing field reads as "". */
    public RewardAdopEntry(JSONObject ad) throws JSONException {
        in = ad.getString("in");
        ety = ad.optString("ety");
        et = ad.optString("et");
        re = ad.optString("re");
        clk = ad.optString("clk");
        ui = ad.optString("ui");
        gi = ad.optString("gi");
        ci = ad.optString("ci");
        cmi = ad.optString("cmi");
        ti = ad.optString("ti");
        ii = ad.optString("ii");
        igi = ad.optString("igi");
        area_idx = ad.optString("area_idx");
        tp = ad.optString("tp");
        tar_price_agency = ad.optString("tar_price_agency");
        tar_price_fee = ad.optString("tar_price_fee");
        tar_price_adop = ad.optString("tar_price_adop");
        tr = ad.optString("tr");
    }

    /** The video's URL. */
    public String getIn() {
        return in;
    }

    /** The end card's type: "img", "tem" or "". */
    public String getEty() {
        return ety;
    }

    /** The end card's HTML template ("tem"). */
    public String getEt() {
        return et;
    }

    /** The end card's image URL ("img"). */
    public String getRe() {
        return re;
    }

    /** The landing URL a click on the end card leads to. */
    public String getClk() {
        return clk;
    }

    public String getUi() {
        return ui;
    }

    public String getGi() {
        return gi;
    }

    public String getCi() {
        return ci;
    }

    public String getCmi() {
        return cmi;
    }

    public String getTi() {
        return ti;
    }

    public String getIi() {
        return ii;
    }

    public String getIgi() {
        return igi;
    }

    public String getArea_idx() {
        return area_idx;
    }

    public String getTp() {
        return tp;
    }

    public String getTar_price_agency() {
        return tar_price_agency;
    }

    public String getTar_price_fee() {
        return tar_price_fee;
    }

    public String getTar_price_adop() {
        return tar_price_adop;
    }

    public String getTr() {
        return tr;
    }
}
