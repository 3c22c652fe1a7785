/*
 * Tests template ads, where the ad is an HTML page. load() sends a template request through
 * TemplateLoadCallback, waits for the first event of any kind and returns the loader. The loader's
 * adInfo and controller are then used to show the ad in the container. The shown TemplateAdView
 * loads the template into its WebView and registers a TemplateJsBridge as JSHandler. The test
 * calls that bridge's onClick and onClose directly, just as the page's script would.
 */
package com.brivaza.mingxingbizhi.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;

import com.miui.zeus.mimo.sdk.view.WebViewActivity;

import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.template.TemplateAdView;
import ads.template.TemplateJsBridge;
import ads.template.TemplateLoadCallback;
import ads.template.TemplateLoader;
import adsdk.loader.model.AdRequest;

/** Template (HTML) ads from the stand-in ad network loaded by TemplateLoader and shown by TemplateAdController. */
public class TemplateAdTest extends AdTestBase {

    private TemplateLoader load(String slot) {
        TemplateLoader loader = new TemplateLoader();
        loader.loadListener = listener;
        request(AdRequest.TYPE_TEMPLATE, slot, new TemplateLoadCallback(loader));
        // Waits for any event rather than loaded alone, so the same helper also serves slots that
        // fail.
        waitFor("the template ad", () -> !events.isEmpty());
        return loader;
    }

    @Test
    public void templateRendersItsHtmlAndThePageClicksAndCloses() {
        TemplateLoader loader = load("template-1");
        loader.controller.showAd(loader.adInfo, container, listener);
        // Idles the looper after showAd so that any posted rendering has run before the view is
        // inspected.
        shadowOf(Looper.getMainLooper()).idle();
        TemplateAdView view = (TemplateAdView) container.getChildAt(0);
        String html = shadowOf(view.webView).getLastLoadDataWithBaseURL().data;
        // The WebView's data must be the template exactly as given, and it must contain calls to
        // both bridge methods.
        assertEquals(loader.adInfo.getTemplate(), html);
        assertTrue(html, html.contains("JSHandler.onClick()") && html.contains("JSHandler.onClose()"));
        assertEquals(List.of("loaded", "show"), events);

        TemplateJsBridge page = (TemplateJsBridge) shadowOf(view.webView).getJavascriptInterface("JSHandler");
        // The object registered in the WebView must be the view's own jsBridge, so calls from the
        // page reach that instance.
        assertSame(view.jsBridge, page);
        page.onClick();
        Intent landing = started();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        AdInfo clicked = landing.getParcelableExtra(WebViewActivity.KEY_AD_INFO);
        assertTrue(clicked.getUrl().endsWith("/mimo/landing/401.html"));
        // onClose removes the view once the main looper runs. The records then hold VIEW, CLICK
        // and CLOSE for ad 401, in that order.
        page.onClose();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, container.getChildCount());
        assertEquals(List.of("loaded", "show", "click", "dismissed"), events);
        assertEquals(List.of("VIEW 401", "CLICK 401", "CLOSE 401"), records());
    }

    @Test
    public void unknownSlotFailsLoadingWith2001AndAnAdWithoutTemplateFailsRenderingWith3008() {
        load("no-such-slot");
        assertEquals(List.of("loadFailed 2001"), events);

        events.clear();
        // The template-empty slot loads but its ad has no template, so showing it fails with 3008.
        // No view stays in the container and nothing is recorded, not even a VIEW.
        TemplateLoader loader = load("template-empty");
        loader.controller.showAd(loader.adInfo, container, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded", "renderFailed 3008"), events);
        assertEquals(0, container.getChildCount());
        assertEquals(List.of(), records());
    }
}
