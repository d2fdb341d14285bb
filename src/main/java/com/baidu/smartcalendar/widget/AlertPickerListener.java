/*
 * Resizes the dialog's minute picker whenever the listened picker changes value.
 */
package com.baidu.smartcalendar.widget;

class AlertPickerListener implements OnPickerValueRangeListener {
  final AdvanceAlertSetDialog dialog;

  AlertPickerListener(AdvanceAlertSetDialog dlg) {
    this.dialog = dlg;
  }

  @Override
  public void onRangeValueChanged(NumberPicker picker, int oldVal, int newVal) {
    // Each known value resets the range to start at 0 with a different top: 0 gives 0..60, 1 gives
    // 0..24 and 2 gives 0..30. Any other value leaves the range as it was, and invalidate redraws
    // the picker.
    switch (newVal) {
      case 0:
        dialog.minutePicker.setMinValue(0);
        dialog.minutePicker.setMaxValue(60);
        dialog.minutePicker.invalidate();
        break;
      case 1:
        dialog.minutePicker.setMinValue(0);
        dialog.minutePicker.setMaxValue(24);
        dialog.minutePicker.invalidate();
        break;
      case 2:
        dialog.minutePicker.setMinValue(0);
        dialog.minutePicker.setMaxValue(30);
        dialog.minutePicker.invalidate();
        break;
    }
  }
}
