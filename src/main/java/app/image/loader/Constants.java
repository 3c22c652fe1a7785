/*
 * Shared preference keys, handler what codes and server endpoint URLs for the loader classes.
 * SERVER_HOST comes from the mxbz.server.host system property, with a fixed fallback. Every URL is
 * concatenated from it once, when the class loads. The fields are mutable statics, but setting the
 * property or reassigning SERVER_HOST afterwards does not rebuild the URLs. The state codes are
 * the what values that callbacks send to handlers.
 */
package app.image.loader;

public class Constants {

    public static String STAR_NAME_CHECKED_KEY = "com.brivaza.mingxingbizhi.star_name_checked";

    public static String COLLECTION_INFO_KEY = "com.brivaza.mingxingbizhi.collection_img_info";
    public static String STAR_NAME_CHANGE_KEY = "com.brivaza.mingxingbizhi.star_name_change";

    /**
     * Codes 2 and 7 are not defined here. ScenicListCallback sends STATE_SUCCESS with a JSON
     * object, and 2 with the list of entries of a JSON array.
     */
    public static int STATE_NONE = 0;
    public static int STATE_SUCCESS = 1;
    public static int STATE_EMPTY = 3;

    /**
     * CollectionInfoCallback uses this for both unsuccessful responses and transport failures, and
     * ScenicListCallback uses it when the body is not valid JSON.
     */
    public static int STATE_FAILURE = 4;

    public static int STATE_ACCOUNT_TAKEN = 5;
    public static int STATE_MAIL_TAKEN = 6;
    public static int STATE_MAIL_UNKNOWN = 8;
    public static int STATE_CHECK_CODE_VERIFIED = 9;

    public static String SERVER_HOST = System.getProperty("mxbz.server.host", "203.0.113.10");

    /**
     * Each endpoint is a path under /mxbzweb/ on the same host, over https.
     */
    public static String IMG_SERVER_URL = "https://" + SERVER_HOST + "/mxbzweb/ImgServer";
    public static String IMG_COLLECTION_INFO_URL = "https://" + SERVER_HOST + "/mxbzweb/GetImgCollectionInfoServer";
    public static String CHANGE_COLLECTION_INFO_URL = "https://" + SERVER_HOST + "/mxbzweb/ChangeImgCollectionInfoServer";
    public static String CHANGE_PASSWORD_URL = "https://" + SERVER_HOST + "/mxbzweb/ChangePasswordServer";
    public static String VERSION_URL = "https://" + SERVER_HOST + "/mxbzweb/VersionServer";
    public static String LOGIN_URL = "https://" + SERVER_HOST + "/mxbzweb/LoginServer";
    public static String REGISTER_URL = "https://" + SERVER_HOST + "/mxbzweb/RegisterServer";
    public static String COUNT_STAR_SET_NUMBER_URL = "https://" + SERVER_HOST + "/mxbzweb/CountStarSetedNumberServer";
    public static String MAIL_URL = "https://" + SERVER_HOST + "/mxbzweb/MailServer";
    public static String FORGOT_PASSWORD_URL = "https://" + SERVER_HOST + "/mxbzweb/ForgotPasswordServer";
    public static String CHANGE_PASSWORD_BY_MAIL_URL = "https://" + SERVER_HOST + "/mxbzweb/ChangePasswordByMailServer";

    static {
        String imgLoadUrl = "https://" + SERVER_HOST + "/mxbzweb/LoadImgServer";
        String webRootUrl = "https://" + SERVER_HOST + "/mxbzweb/";
    }

}
