/*
 * Uploads a star name and its location through uploadStarInfo when run. The upload is tagged with
 * the signed-in account, or with the literal text null when no one is signed in.
 */
package app.register.listener;

import app.util.AppUtilKt;

import com.brivaza.mingxingbizhi.activity.SetStarNameAct;

public class ReportClassRunnable  implements Runnable{
    private final SetStarNameAct activity;
    private final String location;
    private final String value;
    /**
     * The argument order is value, then location, unlike the field order.
     */
    public ReportClassRunnable(SetStarNameAct activity, String value , String location) {
        this.activity = activity;
        this.location = location;
        this.value = value;
    }

    @Override
    public void run() {
        // Login state is read at run time, not when the runnable is built.
        if(SetStarNameAct.isLogined(activity)){
            AppUtilKt.uploadStarInfo(value,SetStarNameAct.getAccount(activity),location);

        }else {
            AppUtilKt.uploadStarInfo(value,"null",location);
        }

    }
}
