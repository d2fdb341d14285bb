/*
 * Forwards app usage events to the mobstat library's StatService.onEvent. Each public static
 * method sends one fixed event id, with either an empty label or a label taken from the caller or
 * from an SCEvent. A single static flag gates every method: when it is false, each method returns
 * before reaching the SDK. The switch-based methods map an integer page or schedule type to an id,
 * and types not listed in a switch send nothing. The class keeps no other state, so its methods
 * can be called in any order.
 */
package com.baidu.smartcalendar.utils;

import android.content.Context;

import com.baidu.mobstat.StatService;
import com.baidu.smartcalendar.db.SCEvent;

public class AnalyticsEvents {

    /**
     * Shared switch for the whole class. It starts true, and while it is false every method below
     * returns before calling StatService.
     */
    private static boolean enabled = true;

    /**
     * Sends its fixed id with an empty label. The other no-argument methods in this class follow
     * the same pattern and differ only in the id string.
     */
    public static void logEvent030801(Context context) {
        if (!enabled) {
            return;
        }
        // An empty string is passed as the label rather than null, so label-less events always
        // hand the SDK a non-null label.
        StatService.onEvent(context, "030801", "");
    }

    public static void logEvent090101(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "090101", "");
    }

    public static void logEvent010109(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "010109", "");
    }

    public static void logEvent010110(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "010110", "");
    }

    public static void logEvent010111(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "010111", "");
    }

    public static void logEvent010112(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "010112", "");
    }

    public static void logEvent010113(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "010113", "");
    }

    public static void logEvent100101(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "100101", "");
    }

    public static void logEvent100102(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "100102", "");
    }

    public static void logEvent100103(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "100103", "");
    }

    public static void logEvent100104(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "100104", "");
    }

    public static void logEvent040101(Context context) {
        if (!enabled) {
            return;
        }
        StatService.onEvent(context, "040101", "");
    }

    /**
     * Maps a page type to an event id. Only types 0, 2, 3, 4, 5 and 7 have a case, so 1, 6 and any
     * other value fall through and log nothing. For example, type 4 sends "030403" with an empty
     * label.
     */
    public static void logPageEvent(Context context, int type) {
        if (!enabled) {
            return;
        }

        switch (type) {
        case 0:
            StatService.onEvent(context, "010101", "");
            break;
        case 2:
            StatService.onEvent(context, "030401", "");
            break;
        case 3:
            StatService.onEvent(context, "030402", "");
            break;
        case 4:
            StatService.onEvent(context, "030403", "");
            break;
        case 5:
            StatService.onEvent(context, "030404", "");
            break;
        case 7:
            StatService.onEvent(context, "030406", "");
            break;
        }

    }

    /**
     * Same idea as logPageEvent, but only types 2, 3, 4 and 7 are logged, and the caller's label
     * is forwarded unchanged. Types 0 and 5 send nothing here even though logPageEvent handles
     * them.
     */
    public static void logPageEventWithLabel(Context context, int type, String label) {

        if (!enabled) {
            return;
        }

        switch (type) {
        case 2:
            StatService.onEvent(context, "050102", label);
            break;
        case 3:
            StatService.onEvent(context, "050103", label);
            break;
        case 4:
            StatService.onEvent(context, "050104", label);
            break;
        case 7:
            StatService.onEvent(context, "050105", label);
            break;
        }
    }

    /**
     * Chooses the event id from the event's type: 2, 3, 4, 5, 6 and 7 each have an id, and any
     * other type sends nothing. The event is dereferenced only after the enabled check, so a null
     * event throws NullPointerException only while logging is enabled.
     */
    public static void logScheduleEvent(Context context, SCEvent event) {

        if (!enabled) {
            return;
        }
        switch (event.getType()) {
        case 2:
            // Type 2 is the only case labelled with getMessage; every other case uses getTitle.
            StatService.onEvent(context, "030101", event.getMessage());
            break;
        case 3:
            StatService.onEvent(context, "030201", event.getTitle());
            break;
        case 4:
            StatService.onEvent(context, "030301", event.getTitle());
            break;
        case 5:
            StatService.onEvent(context, "030501", event.getTitle());
            break;
        case 6:
            StatService.onEvent(context, "030701", event.getTitle());
            break;
        case 7:
            StatService.onEvent(context, "030601", event.getTitle());
            break;
        }
    }

    /**
     * Unlike the no-argument methods, the label comes from the caller and is passed to the SDK
     * exactly as given.
     */
    public static void logEvent010102(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "010102", label);
    }

    public static void logEvent040102(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040102", "");
    }

    /**
     * Only type-5 events are logged here, labelled with the title. Every other type returns
     * without sending anything.
     */
    public static void logScheduleEventDetail(Context context, SCEvent sc) {
        if (!enabled) {
            return;
        }

        switch (sc.getType()) {
        case 5:
            StatService.onEvent(context, "030502", sc.getTitle());
            break;
        }
    }

    public static void logEvent030102(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "030102", label);
    }

    public static void logEvent040103(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040103", "");
    }

    /**
     * The parameter named id goes into the label position of onEvent, the same slot the other
     * methods use for their label.
     */
    public static void logEvent030203(Context context, String id) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "030203", id);
    }

    public static void logEvent010103(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "010103", "");
    }

    public static void logEvent030202(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "030202", label);
    }

    public static void logEvent010104(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "010104", "");
    }

    /**
     * 020102, 020103 and 020104 all take a caller label, while their 0101 counterparts below send
     * an empty one.
     */
    public static void logEvent020102(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "020102", label);
    }

    public static void logEvent010105(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "010105", "");
    }

    public static void logEvent020103(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "020103", label);
    }

    public static void logEvent010106(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "010106", "");
    }

    public static void logEvent020104(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "020104", label);
    }

    public static void logEvent010107(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "010107", "");
    }

    /**
     * Within the 0401 group, only 040104 and 040102's neighbour methods differ in form: this one
     * carries a label, while 040101, 040102, 040103, 040105, 040106 and 040107 send an empty
     * label.
     */
    public static void logEvent040104(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040104", label);
    }

    public static void logEvent010108(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "010108", "");
    }

    /**
     * 030802, 030803 and 030804 forward a caller label, whereas 030801 above always sends an empty
     * one.
     */
    public static void logEvent030802(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "030802", label);
    }

    public static void logEvent050101(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "050101", "");
    }

    public static void logEvent030803(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "030803", label);
    }

    public static void logEvent030103(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "030103", "");
    }

    public static void logEvent030804(Context context, String label) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "030804", label);
    }

    public static void logEvent030104(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "030104", "");
    }

    public static void logEvent040105(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040105", "");
    }

    public static void logEvent040106(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040106", "");
    }

    public static void logEvent040107(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040107", "");
    }

    public static void logEvent040201(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040201", "");
    }

    /**
     * From here to the end of the class, each method sends a fixed id with an empty label and
     * differs only in that id.
     */
    public static void logEvent060101(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "060101", "");
    }

    public static void logEvent060102(Context context) {

        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "060102", "");
    }

    public static void logEvent070101(Context context) {
        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "070101", "");
    }

    public static void logEvent070102(Context context) {
        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "070102", "");
    }

    public static void logEvent070103(Context context) {
        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "070103", "");
    }

    public static void logEvent080101(Context context) {
        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "080101", "");
    }

    public static void logEvent080102(Context context) {
        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "080102", "");
    }

    public static void logEvent040202(Context context) {
        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040202", "");
    }

    public static void logEvent040203(Context context) {
        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040203", "");
    }

    /**
     * Like the rest of the 0402 group, this does nothing while enabled is false.
     */
    public static void logEvent040204(Context context) {
        if (!enabled) {
            return;
        }

        StatService.onEvent(context, "040204", "");
    }

}
