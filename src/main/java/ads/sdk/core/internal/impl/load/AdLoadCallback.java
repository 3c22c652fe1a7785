/*
 * One of the two methods runs per request, on a thread of the background pool.
 */
package ads.sdk.core.internal.impl.load;

import java.util.List;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.error.AdError;

/**
 * Result of an ad request; called off the main thread.
 */
public interface AdLoadCallback {

    void onLoadSuccess(List<AdInfo> adList);

    void onLoadFailed(AdError error);
}
