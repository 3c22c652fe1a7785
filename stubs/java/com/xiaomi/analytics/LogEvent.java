// Stand-in for the outside analytics SDK's log event, written from its caller (EventTracker): only
// its id type.
package com.xiaomi.analytics;

public class LogEvent {

    public enum IdType {
        TYPE_DEFAULT,
        TYPE_GUID
    }
}
