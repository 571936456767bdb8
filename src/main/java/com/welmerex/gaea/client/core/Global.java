/*
 * Gives the app's configuration and facts about the device, such as model, subscriber and device
 * ids, MAC address and language. Every getter builds a new object, so each call reads the current
 * values from Build or the system services instead of a stored copy.
 */
package com.welmerex.gaea.client.core;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.welmerex.gaea.client.base.GmapApiMan;

import java.util.Locale;

/**
 * The app's configuration and the device's facts, read from Android when asked.
 */
public class Global {

    public static class Config {
        /** The device's serial number. */
        public String esn = Build.SERIAL;
    }

    public static class DeviceInfo {
        public final String model = Build.MODEL;
        public final String imsi;
        public final String deviceEsn;

        /**
         * Reads both telephony ids once, at construction. Either can be null when the device does
         * not report it.
         */
        DeviceInfo(Context context) {
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imsi = telephony.getSubscriberId();
            deviceEsn = telephony.getDeviceId();
        }

        public String getMac(Context context) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        }

        /**
         * Uses the first locale in the configuration's list, for example "zh-CN". A locale with no
         * country gives a trailing dash, such as "en-".
         */
        public String getLanguage(Context context) {
            Locale locale = context.getResources().getConfiguration().getLocales().get(0);
            return locale.getLanguage() + "-" + locale.getCountry();
        }
    }

    public static Config getConfig() {
        return new Config();
    }

    public static DeviceInfo getDeviceInfo() {
        // Needs the application context from GmapApiMan, so it cannot be used before that is
        // available.
        return new DeviceInfo(GmapApiMan.getContext());
    }
}
