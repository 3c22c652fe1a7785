// Stand-in for the outside analytics SDK's tracker, written from its caller (TrackTask): it keeps
// every tracked action readable in memory instead of sending it.
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Tracker {

    /**
     * Every action tracked in this process, oldest first.
     */
    public static final List<Tracked> tracked = new CopyOnWriteArrayList<>();

    public final String configKey;

    Tracker(String configKey) {
        this.configKey = configKey;
    }

    /**
     * Tracks the action for the package with the id type.
     */
    public void a(String packageName, Action action, LogEvent.IdType idType) {
        tracked.add(new Tracked(configKey, packageName, action.fields, idType));
    }

    /**
     * One tracked action, with the name of the thread that tracked it.
     */
    public static class Tracked {
        public final String configKey;
        public final String packageName;
        public final Map<String, Object> fields;
        public final LogEvent.IdType idType;
        public final String threadName = Thread.currentThread().getName();

        Tracked(String configKey, String packageName, Map<String, Object> fields, LogEvent.IdType idType) {
            this.configKey = configKey;
            this.packageName = packageName;
            this.fields = new LinkedHashMap<>(fields);
            this.idType = idType;
        }
    }
}
