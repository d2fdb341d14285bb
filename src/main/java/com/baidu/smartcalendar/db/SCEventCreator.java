/*
 * Rebuilds SCEvent objects from a Parcel through SCEvent's parcel constructor, and makes typed
 * SCEvent arrays for parcelled arrays.
 */
package com.baidu.smartcalendar.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Raw Creator behind SCEvent.CREATOR.
 */
final class SCEventCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new SCEvent(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new SCEvent[size];
    }
}
