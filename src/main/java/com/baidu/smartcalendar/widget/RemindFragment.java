/*
 * Creates no view of its own; onCreateView returns whatever the base Fragment implementation
 * produces.
 */
package com.baidu.smartcalendar.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class RemindFragment extends Fragment {
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View contentView =  super.onCreateView(inflater, container, savedInstanceState);
    
    
    return contentView;
  }
}
