/*
 * Carries extra data for a sports match event: the match id, home and away team ids, names, url
 * strings and scores, plus match time, league, status and a start timestamp. It crosses Android
 * components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * package-private Parcel constructor, reached through the MatchInfoCreator held in CREATOR, reads
 * them back in that same order. The nine-argument constructor sets only the id and team data,
 * while matchTime, league, matchStatus and startTimestamp come from setters.
 */
package com.baidu.smartcalendar.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 比赛日程额外数据
 */
public class MatchInfo implements Parcelable {
    private String matchId; // 比赛id
    private int    homeId;
    private String homeName;
    private String homeUrl;
    private int    homeScore;
    private int    awayId;
    private String awayName;
    private String awayUrl;
    private int    awayScore;
    private String matchTime;
    private String league;
    private int    matchStatus;
    private long   startTimestamp;

    /**
     * Leaves every field at its Java default, which means null strings and zero numbers, until
     * setters run.
     */
    public MatchInfo() {
    }

    public MatchInfo(String id, int homeId, String homeName, String homeUrl, int homeScore, int awayId, String awayName,
            String awayUrl, int awayScore) {
        this.matchId = id;
        this.homeId = homeId;
        this.homeName = homeName;
        this.homeUrl = homeUrl;
        this.homeScore = homeScore;
        this.awayId = awayId;
        this.awayName = awayName;
        this.awayUrl = awayUrl;
        this.awayScore = awayScore;
    }

    // Read order mirrors writeToParcel
    MatchInfo(Parcel in) {
        // Adding a field means adding a read here and a write in writeToParcel at the same
        // position; a mismatch shifts every later value into the wrong field.
        this.homeId = in.readInt();
        this.homeName = in.readString();
        this.homeUrl = in.readString();
        this.homeScore = in.readInt();
        this.awayId = in.readInt();
        this.awayName = in.readString();
        this.awayUrl = in.readString();
        this.awayScore = in.readInt();
        // matchId comes after the team fields rather than first because that is where
        // writeToParcel places it.
        this.matchId = in.readString();
        this.matchTime = in.readString();
        this.matchStatus = in.readInt();
        this.league = in.readString();
        this.startTimestamp = in.readLong();
    }

    public String getMatchId() {
        return matchId;
    }

    public void setMatchStatus(int matchStatus) {
        this.matchStatus = matchStatus;
    }

    public void setStartTimestamp(long time) {
        this.startTimestamp = time;
    }

    public void setMatchTime(String time) {
        this.matchTime = time;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setLeague(String league) {
        this.league = league;
    }

    public String getHomeName() {
        return homeName;
    }

    public String getHomeUrl() {
        return homeUrl;
    }

    /**
     * Returns 0 because none of the flattened fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getHomeScore() {
        return homeScore;
    }

    public int getAwayId() {
        return awayId;
    }

    public String getAwayName() {
        return awayName;
    }

    public String getAwayUrl() {
        return awayUrl;
    }

    public int getAwayScore() {
        return awayScore;
    }

    public String getMatchTime() {
        return matchTime;
    }

    public int getMatchStatus() {
        return matchStatus;
    }

    public String getLeague() {
        return league;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    /**
     * Prints only the team ids, names, scores and urls; matchId, matchTime, league, status and
     * timestamp are not included.
     */
    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("MatchInfo : ");

        builder.append("mHomeId = ");
        builder.append(homeId);
        builder.append(" mHomeName = ");
        builder.append(homeName);
        builder.append(" mHomeScore = ");
        builder.append(homeScore);
        builder.append(" mHomeUrl = ");
        builder.append(homeUrl);

        builder.append(" mAwayId = ");
        builder.append(awayId);
        builder.append(" mAwayName = ");
        builder.append(awayName);
        builder.append(" mAwayScore = ");
        builder.append(awayScore);
        builder.append(" mAwayUrl = ");
        builder.append(awayUrl);

        return builder.toString();
    }

    /**
     * This field order is the wire format that the Parcel constructor depends on; null strings are
     * allowed because Parcel.writeString accepts null and readString returns it.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(homeId);
        out.writeString(homeName);
        out.writeString(homeUrl);
        out.writeInt(homeScore);

        out.writeInt(awayId);
        out.writeString(awayName);
        out.writeString(awayUrl);
        out.writeInt(awayScore);

        out.writeString(matchId);
        out.writeString(matchTime);
        out.writeInt(matchStatus);
        out.writeString(league);
        out.writeLong(startTimestamp);
    }

    /**
     * The platform finds this raw Creator by the name CREATOR when rebuilding a MatchInfo, for
     * example when SCEvent restores its matchInfo with readParcelable.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator CREATOR = new MatchInfoCreator();

}
