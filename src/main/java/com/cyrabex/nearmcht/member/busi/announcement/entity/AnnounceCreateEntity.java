/*
 * Parcelable announcement draft that carries an id, start time, end time and content across the
 * intent to the preview screen. The parcel constructor reads the four strings in the same order
 * writeToParcel writes them: id, start_time, end_time, content. Changing one order without the
 * other would mix up the fields. The public constructor leaves id null, so a fresh draft parcels a
 * null id.
 */
package com.cyrabex.nearmcht.member.busi.announcement.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * An announcement draft (start and end dates, text) handed to the preview screen under "act_data";
 * the server's create answer carries the new id.
 */
public class AnnounceCreateEntity implements Parcelable {
    /**
     * Public and left null by the constructor; it is assigned directly.
     */
    public String id;
    private String start_time;
    private String end_time;
    private String content;

    public AnnounceCreateEntity(String startTime, String endTime, String content) {
        this.start_time = startTime;
        this.end_time = endTime;
        this.content = content;
    }

    /**
     * The read order must match writeToParcel field for field.
     */
    protected AnnounceCreateEntity(Parcel in) {
        id = in.readString();
        start_time = in.readString();
        end_time = in.readString();
        content = in.readString();
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getContent() {
        return content;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(start_time);
        dest.writeString(end_time);
        dest.writeString(content);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AnnounceCreateEntity> CREATOR = new Creator<AnnounceCreateEntity>() {
        @Override
        public AnnounceCreateEntity createFromParcel(Parcel in) {
            return new AnnounceCreateEntity(in);
        }

        @Override
        public AnnounceCreateEntity[] newArray(int size) {
            return new AnnounceCreateEntity[size];
        }
    };
}
