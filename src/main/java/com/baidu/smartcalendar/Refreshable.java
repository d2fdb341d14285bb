/*
 * Contract for components that can either reload their data or refresh.
 */
package com.baidu.smartcalendar;

public interface Refreshable {
    public void reloadData();

    public void refresh();
}
