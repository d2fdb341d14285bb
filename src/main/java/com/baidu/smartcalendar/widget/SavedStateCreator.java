/*
 * Raw Parcelable.Creator that rebuilds DatePicker.SavedState from a Parcel and allocates
 * SavedState arrays. The two interface methods hand off to the typed helper methods.
 */
package com.baidu.smartcalendar.widget;

import android.os.Parcel;
import android.os.Parcelable;

final class SavedStateCreator implements Parcelable.Creator {

    public DatePicker.SavedState createSavedState(Parcel in) {
        return new DatePicker.SavedState(in);
    }

    public DatePicker.SavedState[] newSavedStateArray(int size) {
        return new DatePicker.SavedState[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return createSavedState(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSavedStateArray(size);
    }
}
