/*
 * Carries an old-flow purchase outcome across an intent as an immutable Parcelable. Values are
 * fixed in the constructor and read through getters. They are written and read back field by field
 * in one fixed order.
 */
package com.cyrabex.nearmcht.member.busi.buyold.pcl;

import android.os.Parcel;
import android.os.Parcelable;

/** The outcome of an old-flow purchase, handed to the result page (amounts in yuan). */
public class OldMemberPayPcl implements Parcelable {
    private final boolean tradeSuccess;
    private final String cheapedMoney;
    private final String originPrice;
    private final String goodsName;
    /** Expiry of the member service as a timestamp text. */
    private final String memberExpireTime;

    public OldMemberPayPcl(boolean tradeSuccess, String cheapedMoney, String originPrice, String goodsName,
                           String memberExpireTime) {
        this.tradeSuccess = tradeSuccess;
        this.cheapedMoney = cheapedMoney;
        this.originPrice = originPrice;
        this.goodsName = goodsName;
        this.memberExpireTime = memberExpireTime;
    }

    protected OldMemberPayPcl(Parcel in) {
        // Reads must follow writeToParcel's order exactly, the success byte and then the four
        // strings; reordering either side would shift values into the wrong fields.
        tradeSuccess = in.readByte() != 0;
        cheapedMoney = in.readString();
        originPrice = in.readString();
        goodsName = in.readString();
        memberExpireTime = in.readString();
    }

    public boolean isTradeSuccess() {
        return tradeSuccess;
    }

    public String getCheapedMoney() {
        return cheapedMoney;
    }

    public String getOriginPrice() {
        return originPrice;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getMemberExpireTime() {
        return memberExpireTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flag is stored as one byte, 1 or 0, and any non-zero byte reads back as true.
        dest.writeByte((byte) (tradeSuccess ? 1 : 0));
        dest.writeString(cheapedMoney);
        dest.writeString(originPrice);
        dest.writeString(goodsName);
        dest.writeString(memberExpireTime);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable requires this static CREATOR so Android can rebuild the object from a parcel.
     */
    public static final Creator<OldMemberPayPcl> CREATOR = new Creator<OldMemberPayPcl>() {
        @Override
        public OldMemberPayPcl createFromParcel(Parcel in) {
            return new OldMemberPayPcl(in);
        }

        @Override
        public OldMemberPayPcl[] newArray(int size) {
            // Used by the platform for typed arrays; the elements start as null.
            return new OldMemberPayPcl[size];
        }
    };
}
