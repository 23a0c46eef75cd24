/*
 * Carries the filter screen's choices between screens as nine nullable strings in a Parcelable.
 * The Parcel constructor and writeToParcel must list the fields in the same order, because a
 * parcel holds values by position and not by name. CREATOR is what Android uses to rebuild an
 * instance on the receiving side. Nothing here validates or defaults a field, so each one may be
 * null.
 */
package com.cyrabex.nearmcht.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Conditions chosen on the filter screen for the trade list and the statistics: shop, operator, trade type and time range (empty: recent);
 * the statistics also take the list's pay type.
 */
public class TradeFilterCondition implements Parcelable {
    private String shopId;
    private String shopName;
    private String operatorId;
    private String operatorName;
    private String tradeTypeCode;
    private String tradeTypeName;
    private String startTime;
    private String endTime;
    private String payType;

    public TradeFilterCondition() {
    }

    /**
     * Reads the nine strings in exactly the order writeToParcel writes them. A field added to one
     * method but not the other shifts every later value; for example, a new field written first
     * would come back as shopId, and shopId would come back as shopName.
     */
    protected TradeFilterCondition(Parcel in) {
        shopId = in.readString();
        shopName = in.readString();
        operatorId = in.readString();
        operatorName = in.readString();
        tradeTypeCode = in.readString();
        tradeTypeName = in.readString();
        startTime = in.readString();
        endTime = in.readString();
        payType = in.readString();
    }

    /**
     * Parcel.writeString accepts null and readString returns it, so unset fields come back null
     * rather than empty. A new field must be written here and read in the Parcel constructor at
     * the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeString(operatorId);
        dest.writeString(operatorName);
        dest.writeString(tradeTypeCode);
        dest.writeString(tradeTypeName);
        dest.writeString(startTime);
        dest.writeString(endTime);
        dest.writeString(payType);
    }

    @Override
    public int describeContents() {
        // 0 because none of the fields is a file descriptor.
        return 0;
    }

    /**
     * Android looks up this static field by name when it unparcels the object, for example from an
     * Intent extra or a Bundle. Renaming it or making it non-static breaks that lookup.
     */
    public static final Creator<TradeFilterCondition> CREATOR = new Creator<TradeFilterCondition>() {
        @Override
        public TradeFilterCondition createFromParcel(Parcel in) {
            return new TradeFilterCondition(in);
        }

        @Override
        public TradeFilterCondition[] newArray(int size) {
            return new TradeFilterCondition[size];
        }
    };

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getOperatorId() {
        return operatorId;
    }

    public void setOperatorId(String operatorId) {
        this.operatorId = operatorId;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getTradeTypeCode() {
        return tradeTypeCode;
    }

    public void setTradeTypeCode(String tradeTypeCode) {
        this.tradeTypeCode = tradeTypeCode;
    }

    public String getTradeTypeName() {
        return tradeTypeName;
    }

    public void setTradeTypeName(String tradeTypeName) {
        this.tradeTypeName = tradeTypeName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }
}
