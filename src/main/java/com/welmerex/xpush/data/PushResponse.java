/*
 * Holds the push server's result code and message.
 */
package com.welmerex.xpush.data;

/**
 * The push server's answer.
 */
public class PushResponse {
    public int resultCode;
    public String message;
}
