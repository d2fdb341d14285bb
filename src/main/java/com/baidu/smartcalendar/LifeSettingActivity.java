/*
 * Lets the user turn the weather, almanac and constellation sections of the life detail screen on
 * or off. onCreate loads the three switches from AppPreferences into fields and mirrors them on
 * checkboxes. Checkbox changes update only the fields, and onPause writes all three back, so the
 * detail screen sees the new values when it resumes.
 */
package com.baidu.smartcalendar;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.baidu.smartcalendar.utils.AppPreferences;

public class LifeSettingActivity extends FragmentActivity implements
		CompoundButton.OnCheckedChangeListener {

	/**
	 * Pending switch states, changed only in memory until onPause saves them.
	 */
	private boolean showWeather;

	private boolean showAlmanac;

	private boolean showConstellation;

	@Override
	public void onBackPressed() {
		finish();
		this.overridePendingTransition(R.anim.stay_in,
				R.anim.slide_out_right);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Checkbox ids map to fields; any other id is ignored.
		switch (buttonView.getId()) {
		case R.id.checkbox_life_setting_weather:
			showWeather = isChecked;
			break;
		case R.id.checkbox_life_setting_almanac:
			showAlmanac = isChecked;
			break;
		case R.id.checkbox_life_setting_constellation:
			showConstellation = isChecked;
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.life_setting_layout);

		showWeather = AppPreferences.getInstance(this).isLifeWeatherSwitchOn();
		showAlmanac = AppPreferences.getInstance(this).isLifeAlmanacSwitchOn();
		showConstellation = AppPreferences.getInstance(this).isLifeConstellationSwitchOn();
		
		CheckBox checkbox_life_setting_weather = (CheckBox)findViewById(R.id.checkbox_life_setting_weather);
		CheckBox checkbox_life_setting_almanac = (CheckBox)findViewById(R.id.checkbox_life_setting_almanac);
		CheckBox checkbox_life_setting_constellation = (CheckBox)findViewById(R.id.checkbox_life_setting_constellation);
		
		// Each box is checked before its listener is attached, so the initial state does not come
		// back through onCheckedChanged.
		checkbox_life_setting_weather.setChecked(showWeather);
		checkbox_life_setting_weather.setOnCheckedChangeListener(this);
		
		checkbox_life_setting_almanac.setChecked(showAlmanac);
		checkbox_life_setting_almanac.setOnCheckedChangeListener(this);
		
		checkbox_life_setting_constellation.setChecked(showConstellation);
		checkbox_life_setting_constellation.setOnCheckedChangeListener(this);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Saved on every pause, including when leaving via back, whether or not anything changed.
		AppPreferences.getInstance(this).setLifeAlmanacSwitch(showAlmanac);
		AppPreferences.getInstance(this).setLifeConstellationSwitch(showConstellation);
		AppPreferences.getInstance(this).setLifeWeatherSwitch(showWeather);
	}
}
