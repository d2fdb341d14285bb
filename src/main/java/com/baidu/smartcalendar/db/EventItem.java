/*
 * Display row pairing an SCEvent with name, date text, location and weight 1.
 */
package com.baidu.smartcalendar.db;

public class EventItem {
    public String name;
    public String dateText;
    public String location;
    public int    weight = 1;
    public SCEvent event;
}
