/*
 * A null check in front of AppUtilKt.md5; every non-null input reaches md5 unchanged.
 */
package com.ads.sdk.core.common.util;

import app.util.AppUtilKt;

/**
 * One-way hash of device ids and resource URLs: lower-case MD5 hex, "" for null.
 */
public class HashUtils {

    public static String hash(String value) {
        return value == null ? "" : AppUtilKt.md5(value);
    }
}
