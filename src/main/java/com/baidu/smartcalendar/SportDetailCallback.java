/*
 * A two-way callback: implementers react to a confirm or a cancel through separate methods.
 */
package com.baidu.smartcalendar;

public interface SportDetailCallback {

    public void onConfirm();
    public void onCancel();
}
