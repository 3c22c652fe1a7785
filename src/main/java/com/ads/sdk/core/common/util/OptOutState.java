/*
 * volatile, so a change made on one thread is seen by readers on other threads.
 */
package com.ads.sdk.core.common.util;

/**
 * Whether the user has opted out of personalised ads; off unless set.
 */
public class OptOutState {

    public static volatile boolean optedOut;

    public static boolean isOptedOut() {
        return optedOut;
    }
}
