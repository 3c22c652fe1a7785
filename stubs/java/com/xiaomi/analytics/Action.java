// Stand-in for the outside analytics SDK's action, written from its caller (EventTracker): the
// fields set with b(..), in order.
package com.xiaomi.analytics;

import java.util.LinkedHashMap;
import java.util.Map;

public class Action {

    public final Map<String, Object> fields = new LinkedHashMap<>();

    public Action b(String key, String value) {
        fields.put(key, value);
        return this;
    }

    public Action b(String key, long value) {
        fields.put(key, value);
        return this;
    }
}
