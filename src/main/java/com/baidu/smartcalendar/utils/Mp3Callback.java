package com.baidu.smartcalendar.utils;

/**
 * Online mp3 async method callback
 *
 */
public interface Mp3Callback {
  public void onFailure();
  /**
   * From Mp3ParseTask, index 0 is a non-empty url and index 1 is the title.
   */
  public void onSuccess(String[] values);
}
