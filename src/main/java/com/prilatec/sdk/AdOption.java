package com.prilatec.sdk;

import android.content.res.Configuration;

/**
 * The app's options for one ad, read by the network adapters when they request or show it.
 */
public class AdOption {

    private String userId;
    private boolean mute;
    private boolean childDirected;
    private boolean direct;
    private int orientation;

    public AdOption() {
        reset();
    }

    /**
     * Back to the defaults: no user id, sound on, not child-directed, not direct, and no
     * orientation.
     */
    public void reset() {
        userId = "";
        mute = false;
        childDirected = false;
        direct = false;
        orientation = Configuration.ORIENTATION_UNDEFINED;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isMute() {
        return mute;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public boolean isChildDirected() {
        return childDirected;
    }

    public void setChildDirected(boolean childDirected) {
        this.childDirected = childDirected;
    }

    /** Direct: show the ad as soon as it loads (start()) instead of reporting it loaded. */
    public boolean isDirect() {
        return direct;
    }

    public void setDirect(boolean direct) {
        this.direct = direct;
    }

    /** A Configuration.ORIENTATION_* value. */
    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}
