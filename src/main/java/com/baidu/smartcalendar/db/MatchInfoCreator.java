/*
 * Rebuilds MatchInfo objects from a Parcel for the platform. The raw Creator methods delegate to
 * typed helpers that call the Parcel constructor or allocate an array of nulls.
 */
package com.baidu.smartcalendar.db;

import android.os.Parcel;
import android.os.Parcelable;

final class MatchInfoCreator implements Parcelable.Creator {
    public MatchInfo readMatchInfo(Parcel in) {
        return new MatchInfo(in);
    }

    public MatchInfo[] newMatchInfoArray(int size) {
        return new MatchInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readMatchInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newMatchInfoArray(size);
    }
}
