/*
 * Adapts a BaseInterstitial into the reward flow: it plays the BaseReward's passback ad as an
 * interstitial and relays each interstitial event to the matching reward callback. init must run
 * before load or show, because init creates the interstitial that those two methods call.
 */
package com.prilatec.sdk.reward;

import com.prilatec.sdk.LogUtil;
import com.prilatec.sdk.defined.ADS;
import com.prilatec.sdk.interstitial.BaseInterstitial;
import com.prilatec.sdk.interstitial.InterstitialListener;

public class InterstitialBridge {

    BaseReward reward = null;
    BaseInterstitial interstitial = null;

    /**
     * Package-private, so only classes in this package create a bridge. The reward supplies the
     * activity, the ad info and the options.
     */
    InterstitialBridge(BaseReward reward) {
        this.reward = reward;
    }

    public void init() {
        interstitial = new BaseInterstitial(this.reward.getCurrentActivity());
        interstitial.setAdInfo(reward.adinfo.getPassback());

        interstitial.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onCloseAd() {
                LogUtil.write_Log("", "InterstitialBridge onCloseAd");
                // An interstitial has no separate reward event, so a close is reported as
                // completed first and then as closed.
                reward.loadCompleted(reward.adinfo);
                reward.loadClosed(reward.adinfo);
            }

            @Override
            public void onFailedAd() {
                LogUtil.write_Log("", "InterstitialBridge onFailedAd");
                reward.loadFailed(ADS.LOGTYPE.TYPE_FAIL.getName(), reward.adinfo);
            }

            @Override
            public void onLoadAd() {
                LogUtil.write_Log("", "InterstitialBridge onLoadAd");
                reward.loadAd(reward.adinfo);
            }

            @Override
            public void onShowAd() {
                LogUtil.write_Log("", "InterstitialBridge onShowAd");
                reward.showAd(reward.adinfo);
            }
        });

        interstitial.setMute(reward.adOpt.isMute());
    }

    public void load() {
        // Direct mode calls start on the interstitial instead of load.
        if (reward.adOpt.isDirect()) {
            interstitial.start();
        } else {
            interstitial.load();
        }
    }

    public void show() {
        interstitial.show();
    }
}
