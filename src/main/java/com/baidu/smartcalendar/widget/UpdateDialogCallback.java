package com.baidu.smartcalendar.widget;

/**
 * Reports how the update dialog was closed; every call arrives after the dialog is dismissed.
 */
public interface UpdateDialogCallback {
    
    /**
     * The callback when update dialog dismissed
     * 
     * @param ignore Whether user choose to ignore the update
     */
    public void onUpdate(boolean ignore);

    /**
     * The callback when the dialog is closed through the update button
     */
    public void onCancel();
}
