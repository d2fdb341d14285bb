/*
 * Mutable holder for an untyped item list, a hasMore flag and a count.
 */
package com.baidu.smartcalendar.utils;

import java.util.List;

public class EventListState {
  public List items;
  public boolean hasMore;
  public int count;
}
