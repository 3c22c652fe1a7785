// Stand-in for the outside analytics SDK's custom action, written from its caller (EventTracker).
package com.xiaomi.analytics;

public class CustomAction extends Action {
}
