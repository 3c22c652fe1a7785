/*
 * Runnable that empties the given loader's ad container by removing all of its child views.
 */
package ads.splash;

public class ClearViewTask implements Runnable {

    public final SplashAdLoader loader;

    public ClearViewTask(SplashAdLoader splashAdLoader) {
        loader = splashAdLoader;
    }

    @Override
    public void run() {
        SplashAdLoader.getContainer(loader).removeAllViews();
    }
}
