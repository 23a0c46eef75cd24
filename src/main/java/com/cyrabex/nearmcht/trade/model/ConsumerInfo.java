/*
 * Holds a customer's icon, pay type logo and name as three strings, and is Parcelable so it can be
 * passed in an Intent or a Bundle. The Parcel constructor reads the strings in the same order
 * writeToParcel writes them.
 */
package com.cyrabex.nearmcht.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The paying customer of a trade as the list row shows him.
 */
public class ConsumerInfo implements Parcelable {
    private String userIcon;
    private String payTypeLogo;
    private String userName;

    public ConsumerInfo() {
    }

    /**
     * Sets all three fields at once; the no-argument constructor leaves them null.
     */
    public ConsumerInfo(String userIcon, String payTypeLogo, String userName) {
        this.userIcon = userIcon;
        this.payTypeLogo = payTypeLogo;
        this.userName = userName;
    }

    /**
     * The read order must match writeToParcel: icon, logo, then name.
     */
    protected ConsumerInfo(Parcel in) {
        userIcon = in.readString();
        payTypeLogo = in.readString();
        userName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userIcon);
        dest.writeString(payTypeLogo);
        dest.writeString(userName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR that Parcelable requires in order to rebuild instances and typed arrays.
     */
    public static final Creator<ConsumerInfo> CREATOR = new Creator<ConsumerInfo>() {
        @Override
        public ConsumerInfo createFromParcel(Parcel in) {
            return new ConsumerInfo(in);
        }

        @Override
        public ConsumerInfo[] newArray(int size) {
            return new ConsumerInfo[size];
        }
    };

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getPayTypeLogo() {
        return payTypeLogo;
    }

    public void setPayTypeLogo(String payTypeLogo) {
        this.payTypeLogo = payTypeLogo;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
