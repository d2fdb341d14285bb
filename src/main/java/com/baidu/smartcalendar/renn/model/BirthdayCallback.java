/*
 * Receives the outcome of a birthday load: the collected friends, or a signal that none were
 * found.
 */
package com.baidu.smartcalendar.renn.model;

import java.util.ArrayList;

public interface BirthdayCallback {
    void onLoaded(ArrayList friendList);

    void onEmpty();
}
