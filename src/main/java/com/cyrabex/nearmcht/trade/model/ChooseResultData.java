/*
 * Carries the shop and operator picked on a picker screen, with their ids, names and list
 * positions, as a Parcelable that can travel in an Intent. TradeListFragment reads the ids and
 * names from the result intent. The Parcel constructor reads four strings and then two ints in
 * exactly the order writeToParcel writes them, so a new field has to be added at the same position
 * in both.
 */
package com.cyrabex.nearmcht.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The shop and operator picked on the shop/operator sheet; a null id means all.
 */
public class ChooseResultData implements Parcelable {
    private String shopId;
    private String shopName;
    private String operatorId;
    private String operatorName;
    /**
     * Indexes of the chosen entries in the picker lists; both are 0 unless set.
     */
    private int chooseShopPos;
    private int chooseOperatorPos;

    public ChooseResultData() {
    }

    /**
     * The read order must match writeToParcel field for field, or the values shift into the wrong
     * fields.
     */
    protected ChooseResultData(Parcel in) {
        shopId = in.readString();
        shopName = in.readString();
        operatorId = in.readString();
        operatorName = in.readString();
        chooseShopPos = in.readInt();
        chooseOperatorPos = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shopId);
        dest.writeString(shopName);
        dest.writeString(operatorId);
        dest.writeString(operatorName);
        dest.writeInt(chooseShopPos);
        dest.writeInt(chooseOperatorPos);
    }

    @Override
    public int describeContents() {
        // Holds no file descriptors, so no content flags are reported.
        return 0;
    }

    /**
     * Parcelable needs this static CREATOR to rebuild instances from a Parcel and to allocate
     * typed arrays.
     */
    public static final Creator<ChooseResultData> CREATOR = new Creator<ChooseResultData>() {
        @Override
        public ChooseResultData createFromParcel(Parcel in) {
            return new ChooseResultData(in);
        }

        @Override
        public ChooseResultData[] newArray(int size) {
            return new ChooseResultData[size];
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

    public int getChooseShopPos() {
        return chooseShopPos;
    }

    public void setChooseShopPos(int chooseShopPos) {
        this.chooseShopPos = chooseShopPos;
    }

    public int getChooseOperatorPos() {
        return chooseOperatorPos;
    }

    public void setChooseOperatorPos(int chooseOperatorPos) {
        this.chooseOperatorPos = chooseOperatorPos;
    }
}
