/*
 * Reads and writes values in the private preferences file "cloudtpvmr". Every method looks the
 * file up again from the given Context and overwrites the static sp and editor fields. Each write
 * path uses commit, which blocks until the data is saved.
 */
package com.wellatix.conference.vm.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * SharedPreferences工具类,用于数据存储
 */
public class SharedPreferencesUtil {
    private static SharedPreferences sp;
    private static SharedPreferences.Editor editor;
    private static final String SP_FileName = "cloudtpvmr";

    public static String GetValueString(Context mContext, String key) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        // A key that is missing reads as null here, as -1 in GetValueInt and as false in
        // GetValueBoolean. Callers therefore cannot tell a stored -1 or false from an absent key.
        return sp.getString(key, null);
    }

    public static int GetValueInt(Context mContext, String key) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        return sp.getInt(key, -1);
    }

    public static Boolean GetValueBoolean(Context mContext, String key) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    public static void setvalue(Context mContext, String key, String value) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setvalue(Context mContext, String key, int value) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public static void setvalue(Context mContext, String key, boolean value) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        editor = sp.edit();
        editor.putBoolean(key, value);
        editor.commit();
    }

    /**
     * Stores list[i] → phones[i] as booleans in a single commit. The phones list must be at least
     * as long as list, or get throws before anything is saved.
     */
    public static void setvalue(Context mContext, List<String> list, List<Boolean> phones) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        editor = sp.edit();
        for (int i = 0; i < list.size(); i++) {
            editor.putBoolean(list.get(i), phones.get(i));
        }
        editor.commit();
    }

    /**
     * The string-array version of the bulk write follows the same index pairing and single-commit
     * rule.
     */
    public static void setvalue(Context mContext, String[] list, String[] phones) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        editor = sp.edit();
        for (int i = 0; i < list.length; i++) {
            editor.putString(list[i], phones[i]);
        }
        editor.commit();
    }

    /**
     * Every requested key appears in the returned map, with null for keys that were never stored.
     */
    public static Map<String, Object> getvalue(Context mContext, String[] list) {
        sp = mContext.getSharedPreferences(SP_FileName, Context.MODE_PRIVATE);
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < list.length; i++) {
            map.put(list[i], sp.getString(list[i], null));
        }
        return map;
    }
}
