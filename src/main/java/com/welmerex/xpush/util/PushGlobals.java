/*
 * Holds the push client's process-wide state in static fields. The stores hold no data themselves:
 * every call reads the app's private preferences again, so values always reflect the latest
 * writes.
 */
package com.welmerex.xpush.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.welmerex.gaea.client.base.GmapApiMan;
import com.welmerex.xpush.data.PushUserInfo;

/**
 * The push client's state. The stores read the preferences named after the package, as
 * PushUtil.getPushServerHost does.
 */
public class PushGlobals {
    public static String pnsUrl;
    public static String serverVersion;
    public static boolean subscribed;
    public static final UserInfoStore userInfoStore = new UserInfoStore();
    public static final MessageStore messageStore = new MessageStore();

    /**
     * Needs GmapApiMan's context. The file name is the package name and is opened in private mode.
     */
    static SharedPreferences preferences() {
        Context context = GmapApiMan.getContext();
        return context.getSharedPreferences(context.getPackageName(), Activity.MODE_PRIVATE);
    }

    public static class UserInfoStore {
        /** The stored user info; throws when none is stored. */
        public PushUserInfo getUserInfo() {
            String esn = preferences().getString("pushUserEsn", null);
            if (esn == null) {
                throw new IllegalStateException("No push user info is stored");
            }
            // A new object is built on each call, so changing it does not change what is stored.
            PushUserInfo info = new PushUserInfo();
            info.esn = esn;
            return info;
        }
    }

    public static class MessageStore {
        /** The id of the newest message received, 0 before any. */
        public long getMaxDocId() {
            // A stored value of 0 and no stored value read the same.
            return preferences().getLong("pushMaxDocId", 0);
        }
    }
}
