/*
 * Wraps one Android SharedPreferences file with typed getters and setters, so callers read and
 * write simple values by key. The one-argument constructor opens a fixed default file and the
 * other opens the named file, both in private mode. A getData overload is picked by the static
 * type of its default, so the default must match the type the key was written with.
 */
package com.prilatec.sdk.userinfo;

import android.content.Context;
import android.content.SharedPreferences;

public class SPUtil {

    Context mContext;

    /**
     * Opened once per instance; every getter reads from this handle.
     */
    SharedPreferences sp;
    /**
     * Reused by every setData call, so each put is applied by the commit that follows it.
     */
    SharedPreferences.Editor editor;

    public SPUtil(Context context){
        mContext = context;
        sp = context.getSharedPreferences("adopPref", Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public SPUtil(Context context, String pref){
        mContext = context;
        sp = context.getSharedPreferences(pref, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    public float getData(String key, float defaultValue){
        return sp.getFloat(key, defaultValue);
    }

    /**
     * For example, getData(k, 0) binds here, while getData(k, 0L) binds to the long overload;
     * reading a key stored as another type makes SharedPreferences throw a ClassCastException.
     */
    public int getData(String key, int defaultValue){
        return sp.getInt(key, defaultValue);
    }

    public long getData(String key, long defaultValue){
        return sp.getLong(key, defaultValue);
    }

    public String getData(String key, String defaultValue){
        return sp.getString(key, defaultValue);
    }

    public boolean getData(String key, boolean defaultValue){
        return sp.getBoolean(key, defaultValue);
    }

    public void setData(String key, float value){
        editor.putFloat(key, value);
        // commit writes synchronously on the calling thread, and its boolean result is discarded.
        editor.commit();
    }

    public void setData(String key, int value){
        editor.putInt(key, value);
        editor.commit();
    }
    public void setData(String key, long value){
        editor.putLong(key, value);
        editor.commit();
    }

    public void setData(String key, String value){
        editor.putString(key, value);
        editor.commit();
    }

    public void setData(String key, boolean value){
        editor.putBoolean(key, value);
        editor.commit();
    }

}
