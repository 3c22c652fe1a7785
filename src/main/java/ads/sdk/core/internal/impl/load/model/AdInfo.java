/*
 * Holds one ad's server fields and the local paths of its files. fromJson reads each key with opt
 * getters, so a missing key gives 0, false or an empty string rather than an exception, and it
 * leaves the local paths null. writeToParcel and CREATOR move every field in one fixed order, so
 * the two must change together. The dspWeight array is kept as JSON text and parsed again on every
 * read.
 */
package ads.sdk.core.internal.impl.load.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One ad as the ad server describes it, with the local paths of its downloaded resources.
 * It travels to the ad activity in an Intent, so it is Parcelable.
 */
public class AdInfo implements Parcelable {

    /**
     * Numeric id; getAdId gives its decimal text, for example 42 becomes "42".
     */
    private long id;
    private String slotId;
    private String url;
    private String title;
    private String summary;
    private String adMark;
    private String template;
    private String templateType;
    private String mainUrl;
    private String coverUrl;
    private String extraUrl;
    private long updateInterval;
    private int refreshCount;
    private boolean closeOnEnd;
    /**
     * JSON text of the server's dspWeight array, or null when the key is absent or not an array.
     * Keeping it as text lets writeString carry it.
     */
    private String dspWeight;
    /**
     * Null until a setter runs; fromJson never sets any of the three local paths.
     */
    private String mainLocalPath;
    private String coverLocalPath;
    private String extraLocalPath;

    public static AdInfo fromJson(JSONObject json) {
        AdInfo info = new AdInfo();
        info.id = json.optLong("id");
        info.slotId = json.optString("slotId");
        info.url = json.optString("url");
        info.title = json.optString("title");
        info.summary = json.optString("summary");
        info.adMark = json.optString("adMark");
        info.template = json.optString("template");
        info.templateType = json.optString("templateType");
        info.mainUrl = json.optString("mainUrl");
        info.coverUrl = json.optString("coverUrl");
        info.extraUrl = json.optString("extraUrl");
        info.updateInterval = json.optLong("updateInterval");
        info.refreshCount = json.optInt("refreshCount");
        info.closeOnEnd = json.optBoolean("closeOnEnd");
        // optJSONArray gives null both for an absent key and for a value that is not an array.
        JSONArray weight = json.optJSONArray("dspWeight");
        // Stored as text; for example the array [1,2] is kept as "[1,2]".
        info.dspWeight = weight == null ? null : weight.toString();
        return info;
    }

    public long getId() {
        return id;
    }

    public String getAdId() {
        return String.valueOf(id);
    }

    public String getSlotId() {
        return slotId;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getAdMark() {
        return adMark;
    }

    public String getTemplate() {
        return template;
    }

    public String getTemplateType() {
        return templateType;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    /**
     * Same field as getMainUrl.
     */
    public String getResourceUrl() {
        return mainUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getExtraUrl() {
        return extraUrl;
    }

    /**
     * Both null and an empty URL count as no extra resource.
     */
    public boolean hasExtraResource() {
        return extraUrl != null && !extraUrl.isEmpty();
    }

    public long getUpdateInterval() {
        return updateInterval;
    }

    public int getRefreshCount() {
        return refreshCount;
    }

    public boolean shouldCloseOnEnd() {
        return closeOnEnd;
    }

    /**
     * The stored text is parsed anew on every call, so each caller gets its own array. Text that
     * fails to parse gives null, the same as no weights.
     */
    public JSONArray getDspWeight() {
        try {
            return dspWeight == null ? null : new JSONArray(dspWeight);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Same result as getDspWeight.
     */
    public JSONArray getJsonArray() {
        return getDspWeight();
    }

    public String getMainLocalPath() {
        return mainLocalPath;
    }

    public void setMainLocalPath(String path) {
        mainLocalPath = path;
    }

    /**
     * Writes the same field as setMainLocalPath.
     */
    public void setLocalPath(String path) {
        mainLocalPath = path;
    }

    public String getCoverLocalPath() {
        return coverLocalPath;
    }

    public void setCoverLocalPath(String path) {
        coverLocalPath = path;
    }

    public void setExtraLocalPath(String path) {
        extraLocalPath = path;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match createFromParcel field for field, because a Parcel carries no
        // field names.
        dest.writeLong(id);
        dest.writeString(slotId);
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(adMark);
        dest.writeString(template);
        dest.writeString(templateType);
        dest.writeString(mainUrl);
        dest.writeString(coverUrl);
        dest.writeString(extraUrl);
        dest.writeLong(updateInterval);
        dest.writeInt(refreshCount);
        // The boolean travels as the int 1 or 0.
        dest.writeInt(closeOnEnd ? 1 : 0);
        // writeString accepts null, so an absent dspWeight and unset local paths come back as
        // null.
        dest.writeString(dspWeight);
        dest.writeString(mainLocalPath);
        dest.writeString(coverLocalPath);
        dest.writeString(extraLocalPath);
    }

    public static final Creator<AdInfo> CREATOR = new Creator<AdInfo>() {
        @Override
        public AdInfo createFromParcel(Parcel in) {
            AdInfo info = new AdInfo();
            info.id = in.readLong();
            info.slotId = in.readString();
            info.url = in.readString();
            info.title = in.readString();
            info.summary = in.readString();
            info.adMark = in.readString();
            info.template = in.readString();
            info.templateType = in.readString();
            info.mainUrl = in.readString();
            info.coverUrl = in.readString();
            info.extraUrl = in.readString();
            info.updateInterval = in.readLong();
            info.refreshCount = in.readInt();
            // Any nonzero int reads back as true.
            info.closeOnEnd = in.readInt() != 0;
            info.dspWeight = in.readString();
            info.mainLocalPath = in.readString();
            info.coverLocalPath = in.readString();
            info.extraLocalPath = in.readString();
            return info;
        }

        @Override
        public AdInfo[] newArray(int size) {
            return new AdInfo[size];
        }
    };
}
