/*
 * Plain holder the caller fills before AdManager.request; adType takes one of the TYPE constants
 * and is sent as its number.
 */
package adsdk.loader.model;

import ads.sdk.core.internal.impl.load.AdLoadCallback;

/**
 * One ad request: the ad type, the slot, and the callback that gets the answer.
 */
public class AdRequest {

    public static final int TYPE_BANNER = 1;
    public static final int TYPE_SPLASH = 2;
    public static final int TYPE_REWARD = 3;
    public static final int TYPE_TEMPLATE = 4;

    public int adType;
    public String slotId;
    public AdLoadCallback callback;
}
