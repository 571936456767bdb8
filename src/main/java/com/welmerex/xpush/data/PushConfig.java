/*
 * Holds the device identity in static fields shared by the whole process.
 */
package com.welmerex.xpush.data;

/**
 * The device's identity as the last push request sent it.
 */
public class PushConfig {
    public static String imsi;
    public static String esn;
}
