/*
 * Runnable that notifyLoadFailed posts through TaskExecutor; when run, it reports the stored error
 * to the load listener through notifyLoadFailedOnUi.
 */
package adbanner.controller;

import ads.sdk.core.internal.impl.util.error.AdError;

public class LoadErrorNotifier implements Runnable{

    public final BannerAdController controller;

    public final AdError error;

    public LoadErrorNotifier(BannerAdController controller, AdError error) {
        this.controller = controller;
        this.error = error;
    }

    @Override
    public void run() {
        BannerAdController.notifyLoadFailedOnUi(controller, error);
    }
}
