/*
 * Robolectric shadow for FlurryAgent's static logging calls: each call is stored as text in one
 * shared list that tests can read, and nothing is sent. Every logEvent overload builds a string
 * and passes it to the one-argument form, which appends it and reports the event as recorded.
 */
package com.valreto.vladfakecall;

import com.flurry.android.FlurryAgent;
import com.flurry.android.FlurryEventRecordStatus;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Test shadow of the analytics SDK's entry points: records each event call as "name" or "name placement". */
@Implements(FlurryAgent.class)
public class FlurryAgentRecorder {
    /**
     * Static, and in this class only ever appended to, so it keeps every call in the order made.
     */
    static final List<String> events = new ArrayList<>();

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String name) {
        events.add(name);
        return FlurryEventRecordStatus.kFlurryEventRecorded;
    }

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String name, boolean timed) {
        // ("Call", true) is stored as "Call timed".
        return logEvent(timed ? name + " timed" : name);
    }

    @Implementation
    protected static FlurryEventRecordStatus logEvent(String name, Map<String, String> params) {
        // Keys are dropped and values joined by commas in map order: {"who":"Vlad"} gives "Call
        // Vlad". An empty map leaves "Call ".
        return logEvent(name + " " + String.join(",", params.values()));
    }

    @Implementation
    protected static void endTimedEvent(String name) {
        events.add(name + " ended");
    }
}
