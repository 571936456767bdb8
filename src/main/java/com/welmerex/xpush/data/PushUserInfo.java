/*
 * Holds the push user's esn.
 */
package com.welmerex.xpush.data;

/**
 * The push user that this device subscribed as.
 */
public class PushUserInfo {
    public String esn;
}
