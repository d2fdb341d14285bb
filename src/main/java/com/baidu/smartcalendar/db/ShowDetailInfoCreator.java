/*
 * Rebuilds ShowDetailInfo objects from a Parcel. The raw Creator methods delegate to typed helpers
 * that call the ShowDetailInfo Parcel constructor or allocate an array of nulls of the requested
 * size.
 */
package com.baidu.smartcalendar.db;

import android.os.Parcel;
import android.os.Parcelable;

final class ShowDetailInfoCreator implements Parcelable.Creator {
    public ShowDetailInfo readShowDetailInfo(Parcel in) {
        return new ShowDetailInfo(in);
    }

    public ShowDetailInfo[] newShowDetailInfoArray(int size) {
        return new ShowDetailInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readShowDetailInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newShowDetailInfoArray(size);
    }
}
