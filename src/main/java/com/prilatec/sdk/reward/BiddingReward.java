package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Comparator;

/**
 * Loads a rewarded zone of type "bidding": as WaterFallReward, but the entries are tried by their
 * price (adv_price), highest first; an entry without a readable price comes last.
 */
public class BiddingReward extends WaterFallReward {

    public BiddingReward(BaseReward reward, JSONObject config) {
        super(reward, config);
        Collections.sort(mEntries, new Comparator<AdEntry>() {
            @Override
            public int compare(AdEntry a, AdEntry b) {
                return Double.compare(price(b), price(a));
            }
        });
    }

    private static double price(AdEntry entry) {
        try {
            return Double.parseDouble(entry.getPrice());
        } catch (NumberFormatException e) {
            return Double.NEGATIVE_INFINITY;
        }
    }
}
