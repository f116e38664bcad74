package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

/**
 * What the SDK tells its server about the device: the country its zone configs are asked for.
 */
public class DeviceInfo {

    private final Context mContext;
    private String country = "";

    public DeviceInfo(Context context) {
        mContext = context;
        getDeviceInfo();
    }

    /**
     * Reads the device's details again: the country of the mobile network, or the locale's when
     * there is none.
     */
    public void getDeviceInfo() {
        TelephonyManager telephony = (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        String networkCountry = telephony == null ? null : telephony.getNetworkCountryIso();
        country = TextUtils.isEmpty(networkCountry) ? Locale.getDefault().getCountry() : networkCountry;
    }

    /** An ISO 3166 country code as the device gives it, in either case; "" when unknown. */
    public String getCountry() {
        return country;
    }
}
