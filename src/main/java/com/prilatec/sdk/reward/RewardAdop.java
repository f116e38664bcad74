/*
 * Loads and shows rewarded video through RewardedVideoAdop for a BaseReward and forwards each
 * RewardAdopListener event to the matching reward callback. loadReward stores the reward and
 * context, rejects entries aimed at another region, creates the video object with its listener and
 * starts loading. Show, onResume and onPause act on that object, so they need a prior loadReward.
 * Load failures and exceptions in loadReward both end in loadFailed.
 */
package com.prilatec.sdk.reward;

import android.content.Context;

import com.prilatec.sdk.AdEntry;
import com.prilatec.sdk.AdOption;
import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.arpm.model.ARPMEntry;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.reward.atom.RewardAdopListener;
import com.prilatec.sdk.reward.atom.RewardedVideoAdop;
import com.prilatec.sdk.userinfo.DeviceInfo;

public class RewardAdop {
    private Context mContext;
    private RewardedVideoAdop mAdopReward;
    private BaseReward mReward;

    private AdEntry adEntry = null;
    private ARPMEntry mLabelEntry;
    private AdOption adOpt = null;

    /**
     * Calls show and then applies the label, with no load-state check made here.
     */
    public void Show() {
        LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301","reward AD loaded.");
        mAdopReward.show();
        mReward.mArpmLabel.labelInReward(mLabelEntry, mReward, "143e7311-4538-11e9-9e1d-02c31b446301");

    }

    /**
     * Returns the same identifier string whether or not the load starts; results arrive through
     * the listener.
     */
    public String loadReward(BaseReward reward, AdEntry adEntry, AdOption adOpt, ARPMEntry labelEntry) {

        try {
            mLabelEntry = labelEntry;
            mReward = reward;
            this.adOpt = adOpt;
            this.adEntry = adEntry;
            mContext = reward.getContext();

            String country = new DeviceInfo(mContext).getCountry().toUpperCase();
            // An empty region means no restriction. Otherwise the uppercased device country must
            // equal the region exactly. Example: region "JP" with device country "jp" passes,
            // while region "JP" with "US" throws and ends in TYPE_FAIL.
            if (!adEntry.getRegion().isEmpty() && !country.equals(adEntry.getRegion())) {
                throw new Exception("It isn't a target region");
            }

            mAdopReward = new RewardedVideoAdop(reward.getContext(), adEntry);
            mAdopReward.setRewardAdopListener(new RewardAdopListener() {
                @Override
                public void onLoadAd() {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "onLoadAd");
                    // Set only after a successful load. In direct mode the reward is shown
                    // immediately instead of being reported as loaded.
                    mReward.nSuccesCode = "143e7311-4538-11e9-9e1d-02c31b446301";
                    if (RewardAdop.this.adOpt.isDirect()) {
                        mReward.show();
                    } else {
                        mReward.loadAd(RewardAdop.this.adEntry);
                    }
                }

                @Override
                public void onFailedAd() {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "onFailedAd");
                    // The ad code "noads" turns a failure into a no-fill; any other code is
                    // reported as a general failure.
                    if ("noads".equals(RewardAdop.this.adEntry.getAdcode())) {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_NOFILL.getName(), RewardAdop.this.adEntry);
                    } else {
                        mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), RewardAdop.this.adEntry);
                    }
                }

                @Override
                public void onShowAd() {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "onShowAd");
                    mReward.showAd(RewardAdop.this.adEntry);
                }

                @Override
                public void onOpenAd() {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "onOpenAd");
                    mReward.loadOpened(RewardAdop.this.adEntry);
                }

                @Override
                public void onCloseAd() {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "onCloseAd");
                    mReward.loadClosed(RewardAdop.this.adEntry);
                }

                @Override
                public void onClickAd() {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "onClickAd");
                    mReward.loadClicked(RewardAdop.this.adEntry);
                }

                @Override
                public void onCompleteAd() {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "onCompleteAd");
                    mReward.loadCompleted(RewardAdop.this.adEntry);
                }

                @Override
                public void onSkippedAd() {
                    LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "onSkippedAd");
                    mReward.loadSkipped(RewardAdop.this.adEntry);
                }
            });

            mAdopReward.loadAd();
        } catch (Exception e) {
            LogUtil.write_Log("143e7311-4538-11e9-9e1d-02c31b446301", "Exception loadReward : " + e.getMessage());
            mReward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), adEntry);
            e.printStackTrace();
        }
        return "143e7311-4538-11e9-9e1d-02c31b446301";
    }

    public void onResume() {
        // Acts on the object created in loadReward.
        mAdopReward.onResume();
    }

    public void onPause() {
        mAdopReward.onPause();
    }
}
