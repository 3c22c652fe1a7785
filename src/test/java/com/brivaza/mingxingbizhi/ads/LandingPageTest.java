/*
 * Runs the ad landing page end to end under Robolectric. A template ad is loaded, and its click is
 * routed through AdCache, which starts WebViewActivity. The test then drives the page's
 * WebViewClient, its download listener and its close button in turn. The second test builds the
 * activity from an intent whose AdInfo has only an id, and checks that the page finishes at once
 * and records one launch failure. Both tests use helpers inherited from AdTestBase, such as
 * request, waitFor, started, find and records, together with the events list that the listener
 * fills.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.template.TemplateLoadCallback;
import ads.template.TemplateLoader;
import adsdk.loader.model.AdRequest;
import lib.ads.sdk.core.impl.cache.AdCache;
import sdk.ads.core.internal.impl.feedback.FeedbackStore;

/** The ad landing page: an ad click opens WebViewActivity, wired to the ad/webview helpers. */
public class LandingPageTest extends AdTestBase {

    /**
     * Builds a minimal main-frame GET request for the given url for onReceivedError. It is not a
     * redirect, has no gesture and carries no headers, so only the url and the main-frame flag
     * carry meaning.
     */
    private static WebResourceRequest mainFrame(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }

    @Test
    public void adClickOpensTheLandingPageWhichRecoversFromErrorsAndHandsOtherLinksOut() {
        TemplateLoader loader = new TemplateLoader();
        loader.loadListener = listener;
        request(AdRequest.TYPE_TEMPLATE, "template-1", new TemplateLoadCallback(loader));
        waitFor("an ad", () -> events.contains("loaded"));
        // The AdCache writes to the same mimosdk_adfeedback preferences that TrackingTest reads
        // back. handleClick gets the loaded AdInfo and no view, and the activity below is built
        // from the intent that started() returns after the click.
        new AdCache<>(RuntimeEnvironment.getApplication(), new FeedbackStore<>(RuntimeEnvironment.getApplication(),
                "mimosdk_adfeedback")).handleClick(loader.adInfo, null);
        // setup() takes the activity through create, start and resume, so the page has already
        // issued its first load when the assertions run.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started()).setup().get();
        View root = page.getWindow().getDecorView();
        WebView web = find(root, "mimo_webview");
        String url = loader.adInfo.getUrl();
        // The WebView must have loaded exactly the ad's url, which shows that the AdInfo travelled
        // intact through the click intent.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        WebViewClient client = shadowOf(web).getWebViewClient();
        // A connect error on the main frame must replace the WebView with the error view. The
        // reload button must then swap them back and call reload exactly once.
        client.onReceivedError(web, mainFrame(url), new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_CONNECT; }
            public CharSequence getDescription() { return "refused"; }
        });
        assertEquals(View.VISIBLE, find(root, "mimo_webview_error").getVisibility());
        assertEquals(View.GONE, web.getVisibility());
        find(root, "mimo_webview_reload").performClick();
        assertEquals(View.GONE, find(root, "mimo_webview_error").getVisibility());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // The ad's own url stays inside the WebView, so the method returns false. A market: link
        // is handed out instead: the method returns true and starts a browsable ACTION_VIEW intent
        // for it.
        assertFalse(client.shouldOverrideUrlLoading(web, url));
        assertTrue(client.shouldOverrideUrlLoading(web, "market://details?id=com.example.app"));
        Intent market = started();
        // Action, data and the browsable category are joined into one string, so a mismatch shows
        // all three values together.
        assertEquals(Intent.ACTION_VIEW + " market://details?id=com.example.app true", market.getAction() + " "
                + market.getDataString() + " " + market.hasCategory(Intent.CATEGORY_BROWSABLE));

        // The download url is built from the mimo.ad.server system property. An apk download must
        // start the browser activity with that url as data.
        String apk = System.getProperty("mimo.ad.server") + "/res/app.apk";
        shadowOf(web).getDownloadListener().onDownloadStart(apk, "", "", "application/vnd.android.package-archive", 1);
        Intent download = started();
        assertEquals("com.android.browser.BrowserActivity " + apk, download.getComponent().getClassName() + " "
                + download.getDataString());

        // The close button must finish the activity.
        find(root, "mimo_webview_close").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void landingPageThatCannotStartFinishesAndIsTracked() throws JSONException {
        // An AdInfo with only id 409 and no url gives the page nothing to load. Once the looper
        // idles, the page must be finishing and exactly one APP_H5_LAUNCH_FAIL record for 409 must
        // exist.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.KEY_AD_INFO, AdInfo.fromJson(new JSONObject().put("id", 409)));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(page.isFinishing());
        assertEquals(List.of("APP_H5_LAUNCH_FAIL 409"), records());
    }
}
