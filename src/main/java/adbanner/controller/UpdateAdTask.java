/*
 * Thread-pool step of a refresh. A null or empty result is only logged, which leaves the shown ad
 * unchanged. Otherwise the first ad goes to handleResourceDownload to be cached and bound.
 */
package adbanner.controller;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import java.util.List;

public class UpdateAdTask implements Runnable {

    public final UpdateLoadCallback owner;

    public final List ads;

    public UpdateAdTask(UpdateLoadCallback owner, List ads) {
        this.owner = owner;
        this.ads = ads;
    }

    @Override
    public void run() {
        if (ads == null || ads.size() == 0) {
            AdLog.info(BannerAdController.TAG, "updateLoadAd no ad ");
            return;
        }
        BannerAdController.handleResourceDownload(owner.controller, (AdInfo) ads.get(0));
    }
}
