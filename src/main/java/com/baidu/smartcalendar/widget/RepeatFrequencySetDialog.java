/*
 * newInstance stores the event time and a repeat-type code in the arguments, and onCreate reads
 * them back to derive the day of month and the lunar flag. onCreateDialog inflates the picker,
 * checks the radio button matching the code, and widens the window to nearly the screen width.
 * Radio changes go to FrequencyCheckedListener, and OK passes the frequency field to the
 * registered listener.
 */
package com.baidu.smartcalendar.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.smartcalendar.R;
import com.baidu.smartcalendar.utils.CalendarUtils;

import java.util.Calendar;

/**
 * Dialog for picking a repeat frequency; the choice is reported through OnValueSelectedListener when
 * OK is pressed.
 */
public class RepeatFrequencySetDialog extends DialogFragment implements OnClickListener{

  long time;

  int frequency;

  private boolean lunar = true;
  
  private Button okButton;
  
  TextView titleView;
  
  TextView labelView;
  
  int dayOfMonth;
  
  private OnValueSelectedListener listener;
  
  private RadioGroup frequencyGroup;
  
  private RadioButton noneButton;
  
  private RadioButton dailyButton;
  
  private RadioButton weeklyButton;
  
  private RadioButton monthlyButton;
  
  private RadioButton yearlyButton;
  
  private RadioButton weekdayButton;
  
  /**
   * Repeat-type code from the arguments. It is 0 when none was given, which selects the no-repeat
   * button.
   */
  private int type = 0;
  
  private View createContentView(){
    final LayoutInflater mInflater = LayoutInflater.from(getActivity());
    
    
    View content = mInflater.inflate(R.layout.widget_frequency_picker, null);
    
    titleView = (TextView) content.findViewById(R.id.title);
    labelView = (TextView) content.findViewById(R.id.lable);
    noneButton = (RadioButton)content.findViewById(R.id.id_frequency_none);
    dailyButton = (RadioButton)content.findViewById(R.id.id_frequency_daily);
    weeklyButton = (RadioButton)content.findViewById(R.id.id_frequency_weekly);
    monthlyButton = (RadioButton)content.findViewById(R.id.id_frequency_monthly);
    yearlyButton = (RadioButton)content.findViewById(R.id.id_frequency_yearly);
    weekdayButton = (RadioButton)content.findViewById(R.id.id_frequency_weekday);
    frequencyGroup = (RadioGroup)content.findViewById(R.id.radiogroup);
    frequencyGroup.setOnCheckedChangeListener(new FrequencyCheckedListener(this));
    
    // Must run after the buttons are looked up above, since it checks one of them.
    checkFrequencyOption(type);
    
    RadioButton weekdayFre = (RadioButton)content.findViewById(R.id.id_frequency_weekday);
    String s = weekdayFre.getText().toString();
    SpannableString sp = new SpannableString(s);
    // Grays the label from its fourth character to the end. The label must be at least three
    // characters long, or setSpan throws. EXCLUSIVE_INCLUSIVE lets text inserted at the end take
    // the gray too.
    sp.setSpan(new ForegroundColorSpan(Color.GRAY), 3, s.length(),
           Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
    weekdayFre.setText(sp);
    
    okButton = (Button) content.findViewById(R.id.btn_frequency_set_ok);
    okButton.setOnClickListener(this);
    
    return content;
  }
  
  /**
   * Arguments survive fragment recreation, so a dialog built here keeps its time and type after a
   * configuration change. onCreate reads them and fails without them.
   */
  public static RepeatFrequencySetDialog newInstance(long time, int type){
    RepeatFrequencySetDialog fragment = new RepeatFrequencySetDialog();
    
    Bundle args = new Bundle();
    args.putLong("time", time);
    args.putInt("type", type);
    fragment.setArguments(args);
    
    return fragment;
  }
  
  /**
   * Maps type codes to buttons: 0 none, 1 daily, 2 weekday, 3 weekly, 5 monthly and 6 yearly.
   * Codes without a case, such as 4, leave the group as inflated.
   */
  private void checkFrequencyOption(int type){
    switch(type){
      case 0:
        noneButton.setChecked(true);
        break;
      case 1:
        dailyButton.setChecked(true);
        break;
      case 2:
        weekdayButton.setChecked(true);
        break;
      case 3:
        weeklyButton.setChecked(true);
        break;
      case 5:
        monthlyButton.setChecked(true);
        break;
      case 6:
        yearlyButton.setChecked(true);
        break;
    }
  }
  
  public void setFrequencySetListener(OnValueSelectedListener listener){
    this.listener = listener;
  }

  @Override
  public void onClick(View v) {
    switch(v.getId()){
      case R.id.btn_frequency_set_ok:
        if(listener != null){
          // Sends the frequency field as it stands when OK is pressed; the field starts at 0. The
          // dialog closes even when no listener is set.
          listener.onValueSelected(frequency);
        }
        this.dismiss();
        break;
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.time = getArguments().getLong("time");
    this.type = getArguments().getInt("type");
    Calendar calendar = Calendar.getInstance();
    calendar.setTimeInMillis(time);
    // Uses the default time zone, so a time on the 15th of a month gives 15.
    dayOfMonth = calendar.get(Calendar.DAY_OF_MONTH);
    lunar = CalendarUtils.isReminderEnabled(getActivity(), time);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    Dialog dialog = new Dialog(getActivity(), R.style.custom_dialog);
    View contentView = createContentView();
    dialog.setContentView(contentView);
    WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
    Display display = windowManager.getDefaultDisplay();
    int width = display.getWidth();
    LayoutParams params=dialog.getWindow().getAttributes();  //获取dialog的参数对象
    // Leaves a 20 px total margin, so a 720 px display gives a 700 px wide dialog whose height
    // fits its content.
    params.width = width - 20;
    params.height = LayoutParams.WRAP_CONTENT;
    dialog.getWindow().setAttributes(params);
    return dialog;
    
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saves the time under the same key the arguments use.
    outState.putLong("time", time);
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
  }
}
