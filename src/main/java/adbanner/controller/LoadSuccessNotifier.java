/*
 * Posted through TaskExecutor once currentAd is set; it tells the banner's load listener that
 * loading succeeded.
 */
package adbanner.controller;

public class LoadSuccessNotifier implements Runnable {

    public final BannerAdController controller;

    public LoadSuccessNotifier(BannerAdController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.loadListener.onBannerAdLoadSuccess();
    }
}
