/*
 * Public holder pairing a UserInterest with up to two events, all null by default.
 */
package com.baidu.smartcalendar.db;

public class InterestEventPair
{
    public UserInterest interest;
    public SCEvent firstEvent;
    public SCEvent secondEvent;
}
