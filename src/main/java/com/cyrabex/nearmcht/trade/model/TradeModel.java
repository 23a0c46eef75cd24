/*
 * Carries one trade between screens as a Parcelable. The Parcel constructor reads back exactly
 * what writeToParcel writes, by position: two booleans as one byte each, five amounts as longs and
 * the remaining 22 fields as strings. Some money values are strings (originMoney, actualMoney) and
 * others are longs (merchantCoupon, nearSubsidy, unionCouponAmt, refundableAmount, dccMoney).
 * Nothing here converts between the two forms or checks them against each other, for example that
 * refundableAmount is within actualMoney. Any string may be null, while the longs and booleans
 * default to 0 and false.
 */
package com.cyrabex.nearmcht.trade.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One trade as the result and receipt screens show it. Money values are in the smallest currency unit.
 */
public class TradeModel implements Parcelable {
    private boolean tradeCanceled;
    private String payTypeId;
    private String customerId;
    private String tradeListFormatOrderId;
    /**
     * originMoney and actualMoney are held as strings, unlike the long amounts further down.
     * Changing their type also means changing the matching readString and writeString calls to
     * readLong and writeLong, at the same positions.
     */
    private String originMoney;
    private String payNamePrint;
    private String payTypeName;
    private String payBusinessType;
    private String actualMoney;
    private String orderId;
    private String orderTime;
    private String operatorName;
    private String shopName;
    /**
     * A primitive, so it is never null. An unset value is 0, and 0 is also what a parcel from an
     * unset model carries for this field and the other four longs.
     */
    private long merchantCoupon;
    private long nearSubsidy;
    /**
     * Stored and parcelled as given; nothing in this class derives it from refundableAmount or
     * tradeCanceled.
     */
    private boolean supportRefund;
    private String payTypeRefund;
    private String discountInfo;
    private String clisn;
    private String txdtm;
    private String channelSn;
    private String memo;
    private long unionCouponAmt;
    private long refundableAmount;
    private String refundSourceTradeCode;
    private long dccMoney;
    private String dccCurrency;
    private String stageNum;
    private String stagePhoneNum;

    public TradeModel() {
    }

    /**
     * The order here must match writeToParcel line for line: 29 values, with readByte for the two
     * booleans and readLong for the five longs. Reading a long where a string was written, or
     * skipping one value, misaligns and corrupts every field after it.
     */
    protected TradeModel(Parcel in) {
        // The flag travels as a byte. writeToParcel writes 1 or 0, and any nonzero byte reads back
        // as true; supportRefund uses the same scheme.
        tradeCanceled = in.readByte() != 0;
        payTypeId = in.readString();
        customerId = in.readString();
        tradeListFormatOrderId = in.readString();
        originMoney = in.readString();
        payNamePrint = in.readString();
        payTypeName = in.readString();
        payBusinessType = in.readString();
        actualMoney = in.readString();
        orderId = in.readString();
        orderTime = in.readString();
        operatorName = in.readString();
        shopName = in.readString();
        // Read with readLong at the same positions where writeToParcel uses writeLong. The two
        // long fields sit between shopName and supportRefund, so moving either one also moves
        // those neighbours' positions.
        merchantCoupon = in.readLong();
        nearSubsidy = in.readLong();
        supportRefund = in.readByte() != 0;
        payTypeRefund = in.readString();
        discountInfo = in.readString();
        clisn = in.readString();
        txdtm = in.readString();
        channelSn = in.readString();
        memo = in.readString();
        // The second pair of longs, unionCouponAmt and refundableAmount, sits between memo and
        // refundSourceTradeCode in both methods, and dccMoney follows refundSourceTradeCode.
        unionCouponAmt = in.readLong();
        refundableAmount = in.readLong();
        refundSourceTradeCode = in.readString();
        dccMoney = in.readLong();
        dccCurrency = in.readString();
        stageNum = in.readString();
        stagePhoneNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes 1 for true and 0 for false, matching the readByte() != 0 test in the Parcel
        // constructor.
        dest.writeByte((byte) (tradeCanceled ? 1 : 0));
        dest.writeString(payTypeId);
        dest.writeString(customerId);
        dest.writeString(tradeListFormatOrderId);
        dest.writeString(originMoney);
        dest.writeString(payNamePrint);
        dest.writeString(payTypeName);
        dest.writeString(payBusinessType);
        dest.writeString(actualMoney);
        dest.writeString(orderId);
        dest.writeString(orderTime);
        dest.writeString(operatorName);
        dest.writeString(shopName);
        dest.writeLong(merchantCoupon);
        dest.writeLong(nearSubsidy);
        dest.writeByte((byte) (supportRefund ? 1 : 0));
        dest.writeString(payTypeRefund);
        dest.writeString(discountInfo);
        dest.writeString(clisn);
        dest.writeString(txdtm);
        // Any new field must be appended here and in the Parcel constructor at the same position.
        // Otherwise a parcel written by one side is read wrongly by the other.
        dest.writeString(channelSn);
        dest.writeString(memo);
        dest.writeLong(unionCouponAmt);
        dest.writeLong(refundableAmount);
        dest.writeString(refundSourceTradeCode);
        dest.writeLong(dccMoney);
        dest.writeString(dccCurrency);
        dest.writeString(stageNum);
        dest.writeString(stagePhoneNum);
    }

    @Override
    public int describeContents() {
        // 0 because the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this static field by name when it unparcels a TradeModel. newArray backs typed
     * arrays, for example for a parcelled array of trades.
     */
    public static final Creator<TradeModel> CREATOR = new Creator<TradeModel>() {
        @Override
        public TradeModel createFromParcel(Parcel in) {
            return new TradeModel(in);
        }

        @Override
        public TradeModel[] newArray(int size) {
            return new TradeModel[size];
        }
    };

    public boolean isTradeCanceled() {
        return tradeCanceled;
    }

    public void setTradeCanceled(boolean tradeCanceled) {
        this.tradeCanceled = tradeCanceled;
    }

    public String getPayTypeId() {
        return payTypeId;
    }

    public void setPayTypeId(String payTypeId) {
        this.payTypeId = payTypeId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTradeListFormatOrderId() {
        return tradeListFormatOrderId;
    }

    public void setTradeListFormatOrderId(String tradeListFormatOrderId) {
        this.tradeListFormatOrderId = tradeListFormatOrderId;
    }

    public String getOriginMoney() {
        return originMoney;
    }

    public void setOriginMoney(String originMoney) {
        this.originMoney = originMoney;
    }

    public String getPayNamePrint() {
        return payNamePrint;
    }

    public void setPayNamePrint(String payNamePrint) {
        this.payNamePrint = payNamePrint;
    }

    public String getPayTypeName() {
        return payTypeName;
    }

    public void setPayTypeName(String payTypeName) {
        this.payTypeName = payTypeName;
    }

    public String getPayBusinessType() {
        return payBusinessType;
    }

    public void setPayBusinessType(String payBusinessType) {
        this.payBusinessType = payBusinessType;
    }

    public String getActualMoney() {
        return actualMoney;
    }

    public void setActualMoney(String actualMoney) {
        this.actualMoney = actualMoney;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(String orderTime) {
        this.orderTime = orderTime;
    }

    public String getOperatorName() {
        return operatorName;
    }

    public void setOperatorName(String operatorName) {
        this.operatorName = operatorName;
    }

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public long getMerchantCoupon() {
        return merchantCoupon;
    }

    public void setMerchantCoupon(long merchantCoupon) {
        this.merchantCoupon = merchantCoupon;
    }

    public long getNearSubsidy() {
        return nearSubsidy;
    }

    public void setNearSubsidy(long nearSubsidy) {
        this.nearSubsidy = nearSubsidy;
    }

    public boolean isSupportRefund() {
        return supportRefund;
    }

    public void setSupportRefund(boolean supportRefund) {
        this.supportRefund = supportRefund;
    }

    public String getPayTypeRefund() {
        return payTypeRefund;
    }

    public void setPayTypeRefund(String payTypeRefund) {
        this.payTypeRefund = payTypeRefund;
    }

    public String getDiscountInfo() {
        return discountInfo;
    }

    public void setDiscountInfo(String discountInfo) {
        this.discountInfo = discountInfo;
    }

    public String getClisn() {
        return clisn;
    }

    public void setClisn(String clisn) {
        this.clisn = clisn;
    }

    public String getTxdtm() {
        return txdtm;
    }

    public void setTxdtm(String txdtm) {
        this.txdtm = txdtm;
    }

    public String getChannelSn() {
        return channelSn;
    }

    public void setChannelSn(String channelSn) {
        this.channelSn = channelSn;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public long getUnionCouponAmt() {
        return unionCouponAmt;
    }

    public void setUnionCouponAmt(long unionCouponAmt) {
        this.unionCouponAmt = unionCouponAmt;
    }

    public long getRefundableAmount() {
        return refundableAmount;
    }

    public void setRefundableAmount(long refundableAmount) {
        this.refundableAmount = refundableAmount;
    }

    public String getRefundSourceTradeCode() {
        return refundSourceTradeCode;
    }

    public void setRefundSourceTradeCode(String refundSourceTradeCode) {
        this.refundSourceTradeCode = refundSourceTradeCode;
    }

    public long getDccMoney() {
        return dccMoney;
    }

    public void setDccMoney(long dccMoney) {
        this.dccMoney = dccMoney;
    }

    public String getDccCurrency() {
        return dccCurrency;
    }

    public void setDccCurrency(String dccCurrency) {
        this.dccCurrency = dccCurrency;
    }

    public String getStageNum() {
        return stageNum;
    }

    public void setStageNum(String stageNum) {
        this.stageNum = stageNum;
    }

    public String getStagePhoneNum() {
        return stagePhoneNum;
    }

    public void setStagePhoneNum(String stagePhoneNum) {
        this.stagePhoneNum = stagePhoneNum;
    }
}
