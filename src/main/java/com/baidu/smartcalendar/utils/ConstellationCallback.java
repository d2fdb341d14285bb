/*
 * Outcome callback for a constellation sync; neither method carries data.
 */
package com.baidu.smartcalendar.utils;

public interface ConstellationCallback {
  public void onSuccess();
  public void onFailure();
}
