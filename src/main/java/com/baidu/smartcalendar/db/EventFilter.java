/*
 * Mutable query options whose defaults exclude finished and hidden events and set groupId to -1.
 */
package com.baidu.smartcalendar.db;

public class EventFilter {
    public boolean  includeFinished = false;
    public boolean  includeHidden   = false;
    public int      groupId         = -1;
    public int      limit;
    public String   sortField;
    public String   keyword;
}
