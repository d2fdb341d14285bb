/*
 * Show details parcelled as one int followed by five strings. A Parcel is read back by position,
 * so writeToParcel and the Parcel constructor must keep the same field order, and a field added to
 * one must go in at the same place in the other.
 */
package com.baidu.smartcalendar.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 演出详情, as in the showdetail table. It is carried inside SCEvent through its parcel.
 */
public class ShowDetailInfo implements Parcelable {
    private int type;
    private String score;
    private String showType;
    private String director;
    private String actor;
    private String jumpUrl;

    ShowDetailInfo(Parcel in) {
        type = in.readInt();
        score = in.readString();
        showType = in.readString();
        director = in.readString();
        actor = in.readString();
        jumpUrl = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(type);
        out.writeString(score);
        out.writeString(showType);
        out.writeString(director);
        out.writeString(actor);
        out.writeString(jumpUrl);
    }

    /**
     * Parcel reading uses this Creator to rebuild instances.
     */
    public static final Parcelable.Creator CREATOR = new ShowDetailInfoCreator();
}
