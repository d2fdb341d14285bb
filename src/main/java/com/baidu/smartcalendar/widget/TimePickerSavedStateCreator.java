/*
 * Rebuilds TimePicker.SavedState objects from a Parcel behind the raw Parcelable.Creator
 * interface: the untyped overrides return whatever the typed helpers build, so callers get
 * SavedState instances under Object types.
 */
package com.baidu.smartcalendar.widget;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Parcelable creator. Both overrides delegate to the typed helpers, which build
 * TimePicker.SavedState.
 */
final class TimePickerSavedStateCreator implements Parcelable.Creator {

	public TimePicker.SavedState newSavedState(Parcel source) {
		return new TimePicker.SavedState(source);
	}

	public TimePicker.SavedState[] newSavedStateArray(int size) {
		// The array comes back filled with nulls, and the caller fills it.
		return new TimePicker.SavedState[size];
	}

    @Override
    public Object createFromParcel(Parcel source) {
        return newSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }
}
