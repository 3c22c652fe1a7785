/*
 * Enumerates the kinds of reported events, each with a numeric code: 1 to 6 for basic ad events,
 * 73 on its own, 100 to 113 for video and picture playback, 200 to 207 for app download and
 * install, 300 to 308 for app launches, and 400 for a reward.
 */
package analytics.track;

public enum ActionType {
    UNKNOWN(-1),
    /**
     * View event
     */
    VIEW(1),
    /**
     * Click event
     */
    CLICK(2),
    CLOSE(3),
    /**
     * Ad show event
     */
    IMPRESS(4),

    OTHER(5),

    SKIP(6),
    TYPE_DOWNLOAD_SOURCE_MIMO_SDK_NATIVE(73),

    VIDEO_CREATE_VIEW(100),

    VIDEO_START(101),

    VIDEO_Q1(102),
    VIDEO_Q2(103),
    VIDEO_Q3(104),
    VIDEO_FINISH(105),

    VIDEO_SHOW_TIME(106),
    VIDEO_FAIL(107),

    VIDEO_TIMER(108),

    VIDEO_PAUSE(109),

    VIDEO_SWITCH_FULL_SCREEN(110),

    PIC_START(111),

    PIC_FINISH(112),

    VIDEO_RESUME(113),
    //App Download Report
    APP_DOWNLOAD_SUCCESS(200),
    APP_DOWNLOAD_FAIL(201),
    APP_START_DOWNLOAD(202),
    APP_DOWNLOAD_CANCEL(203),
    APP_INSTALL_START(204),
    APP_INSTALL_SUCCESS(205),
    APP_INSTALL_FAIL(206),
    APP_DOWNLOAD_START(207),

    //App Launch Report
    APP_LAUNCH_START_PACKAGENAME(300),
    APP_LAUNCH_SUCCESS_PACKAGENAME(301),
    APP_LAUNCH_FAIL_PACKAGENAME(302),

    /**
     * Deep-link launches repeat the start, success and fail triple used for package-name launches,
     * and codes 306 to 308 repeat it for H5.
     */
    APP_LAUNCH_START_DEEPLINK(303),
    APP_LAUNCH_SUCCESS_DEEPLINK(304),
    APP_LAUNCH_FAIL_DEEPLINK(305),

    APP_H5_LAUNCH_START(306),
    APP_H5_LAUNCH_SUCCESS(307),
    APP_H5_LAUNCH_FAIL(308),

    REWARD_SUCCESS(400);

    private ActionType(int v) {
    }
}
