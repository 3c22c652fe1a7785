/*
 * One static ResourceCache, created at class load and shared by every caller.
 */
package ads.sdk.core.internal.impl.load.cache;

/**
 * Holds the one resource cache that every ad type shares.
 */
public class CacheManager {

    public static final ResourceCache resourceCache = new ResourceCache();
}
