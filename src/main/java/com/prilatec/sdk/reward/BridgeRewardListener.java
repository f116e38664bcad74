package com.prilatec.sdk.reward;

import com.prilatec.sdk.AdEntry;

/**
 * How a BaseReward hands its adapters' events to the loader of its zone (WaterFallReward or
 * BiddingReward).
 */
public interface BridgeRewardListener {
    /** The entry loaded; a null entry means load() was called again on a loaded ad. */
    void loadAd(AdEntry entry);

    void loadFailed(String errCode, AdEntry entry);

    void loadOpened();

    void loadClicked();

    void loadClosed();

    void loadCompleted();

    void loadSkipped();

    void showAd();
}
