// Stand-in for the ad SDK's facade, written from its callers: the ad landing page. It opens the
// url of the AdInfo in its Intent in a WebView (layout mimo_webview_layout) wired to the project's
// ad/webview helpers, and offers the statics those helpers call.
package com.miui.zeus.mimo.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import ad.webview.WebViewCloseClickListener;
import ad.webview.WebViewDownloadListener;
import ad.webview.WebViewErrorClient;
import ad.webview.WebViewLaunchFailTask;
import ad.webview.WebViewReloadClickListener;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.TaskExecutor;
import app.util.AppUtilKt;
import sdk.ads.core.internal.impl.feedback.FeedbackStore;

public class WebViewActivity extends Activity {

    public static final String TAG = "WebViewActivity";
    /** The Intent extra holding the clicked AdInfo. */
    public static final String KEY_AD_INFO = "key_baseadinfo";

    private AdInfo adInfo;
    private FeedbackStore<AdInfo> tracker;
    private WebView webView;
    private View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tracker = new FeedbackStore<>(this, "mimosdk_adfeedback");
        adInfo = getIntent().getParcelableExtra(KEY_AD_INFO);
        try {
            if (adInfo == null || TextUtils.isEmpty(adInfo.getUrl())) {
                throw new IllegalArgumentException("no landing page url");
            }
            setContentView(AppUtilKt.getLayoutId("mimo_webview_layout"));
        } catch (Exception e) {
            // No url, or no WebView on this device: the launch failed.
            AdLog.error(TAG, "landing page launch failed", e);
            TaskExecutor.post(new WebViewLaunchFailTask(this));
            finish();
            return;
        }
        webView = findViewById(AppUtilKt.getIdResId("mimo_webview"));
        errorView = findViewById(AppUtilKt.getIdResId("mimo_webview_error"));
        findViewById(AppUtilKt.getIdResId("mimo_webview_close")).setOnClickListener(new WebViewCloseClickListener(this));
        findViewById(AppUtilKt.getIdResId("mimo_webview_reload")).setOnClickListener(new WebViewReloadClickListener(this));
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewErrorClient(this));
        webView.setDownloadListener(new WebViewDownloadListener(this));
        webView.loadUrl(adInfo.getUrl());
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    public static FeedbackStore<AdInfo> getTracker(WebViewActivity activity) {
        return activity.tracker;
    }

    public static AdInfo getAdInfo(WebViewActivity activity) {
        return activity.adInfo;
    }

    /**
     * The activity that views web links (the default browser), or null when there is none or the
     * choice is left to the user.
     */
    public static ActivityInfo resolveBrowserActivity(WebViewActivity activity, Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo info = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (info == null || info.activityInfo == null || "android".equals(info.activityInfo.packageName)) {
            return null;
        }
        return info.activityInfo;
    }

    /**
     * Hides the page and shows the error view with its reload button.
     */
    public static void showErrorView(WebViewActivity activity) {
        activity.webView.setVisibility(View.GONE);
        activity.errorView.setVisibility(View.VISIBLE);
    }

    public static void reload(WebViewActivity activity) {
        activity.errorView.setVisibility(View.GONE);
        activity.webView.setVisibility(View.VISIBLE);
        activity.webView.reload();
    }
}
