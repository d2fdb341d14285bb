/*
 * One page of the intro slides, chosen by the arguments. Type 0 shows only an image. Any other
 * type shows the image with an enter button, an agreement link and an agreement checkbox, each
 * with its own listener built with this fragment.
 */
package com.baidu.smartcalendar.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.baidu.smartcalendar.R;

public class SlideFragment extends Fragment {

  private int type;

  Button enterMainButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Requires an arguments bundle holding "type" and "ResID"; without a bundle, the getInt calls
    // fail.
    Bundle bundle = getArguments();
    int type = bundle.getInt("type");
    this.type = type;
    
    int resID = bundle.getInt("ResID");

    View viewdemo;
    if (type == 0) {
      viewdemo = inflater.inflate(R.layout.slide_item, container, false);
      ((ImageView) viewdemo.findViewById(R.id.intro_image)).setImageResource(resID);
    } else {
      viewdemo = inflater.inflate(R.layout.slide_recomend_item, container, false);
      ((ImageView) viewdemo.findViewById(R.id.intro_image)).setImageResource(resID);
      enterMainButton = (Button) viewdemo.findViewById(R.id.enter_main_btn);
      enterMainButton.setOnClickListener(new EnterMainClickListener(this));
      viewdemo.findViewById(R.id.read_agreement).setOnClickListener(new ReadAgreementClickListener(this));
      ((CheckBox)viewdemo.findViewById(R.id.agreement_checkbox)).setOnCheckedChangeListener(new AgreementCheckedListener(this));
    }

    return viewdemo;
  }
}
