/*
 * Turns an ad load result into TemplateLoader notifications. A failure is logged and passed on
 * unchanged, and a success keeps only the first ad.
 */
package ads.template;

import java.util.List;

import ads.sdk.core.internal.impl.load.AdLoadCallback;
import ads.sdk.core.internal.impl.load.model.AdInfo;
import ads.sdk.core.internal.impl.util.AdLog;
import ads.sdk.core.internal.impl.util.error.AdError;
import ads.sdk.core.internal.impl.util.error.AdErrorCode;

public class TemplateLoadCallback implements AdLoadCallback {

    public final TemplateLoader loader;

    public TemplateLoadCallback(TemplateLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onLoadFailed(AdError error) {
        AdLog.e(TemplateLoader.tag, new StringBuilder("loadAndShow onFailure errorCode=").append(error.code).toString());
        TemplateLoader.notifyLoadFailedOf(loader, error);
    }

    @Override
    public void onLoadSuccess(List<AdInfo> ads) {
        // A null or empty list counts as failure with ERROR_2001, so a success with no ads never
        // reaches notifyLoadSuccess.
        if (ads == null || ads.size() == 0) {
            TemplateLoader.notifyLoadFailedOf(loader, new AdError(AdErrorCode.ERROR_2001));
            return;
        }
        AdLog.d(TemplateLoader.tag, "onLoad() onSuccess()");
        // Later entries are ignored: a list of three ads yields only the first.
        TemplateLoader.notifyLoadSuccess(loader, ads.get(0));
    }

}
