/*
 * Holds an event key and its Action for background delivery. runTask sends them through the shared
 * EventTracker.analytics instance and reads the id type only when it runs, so an opt-out change
 * made after queuing still applies.
 */
package analytics.track;

import ads.sdk.core.internal.impl.util.task.AsyncAdTask;

import com.xiaomi.analytics.Action;

public final class TrackTask extends AsyncAdTask {
    public final String configKey;
    public final Action action;

    public TrackTask(String tag, String name, String key, Action action) {
        super(tag, name);
        this.configKey = key;
        this.action = action;
    }

    @Override
    public void runTask() {
        EventTracker.analytics.a(configKey).a("com.miui.systemAdSolution", action,
                EventTracker.getIdType());
    }
}
