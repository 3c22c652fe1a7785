/*
 * One static flag, false until set; AdLog's debug, info and verbose lines check it.
 */
package com.ads.core.app.base.config;

/**
 * The ad SDK's debug switch, set by the app and by MimoSdk.setDebugOn.
 */
public class AdConfig {

    public static boolean debug;
}
