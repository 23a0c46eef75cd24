/*
 * Mutable bean collecting a merchant's registration answers: one private String per answer with a
 * plain getter and setter, no checks and no derived values, so every field stays null until its
 * setter runs and each setter overwrites whatever was there. Because it implements Serializable,
 * the whole object can be put into an Intent extra or Bundle together with the values entered so
 * far. It declares no serialVersionUID, so the runtime derives one from the class shape, and a
 * serialized copy made before a field change will not read back after it.
 */
package com.cyrabex.essential.data.entity;

import java.io.Serializable;

/**
 * What a merchant fills in while registering, sent in one request when he is done.
 */
public class RegisterInfo implements Serializable {

    /**
     * Nothing in this class requires any field; code that sends the object must itself check which
     * values are null or empty, since no setter rejects null or blank text.
     */
    private String phoneNum;
    private String password;
    private String saleManPhone;
    private String bankuser;
    private String idCardNum;
    /**
     * The three identity-card image fields are plain strings set one by one; nothing here checks
     * that all three are present before the object is sent.
     */
    private String imgIdCardFrontTag;
    private String imgIdCardBackTag;
    private String imgIdCardHandHoldTag;
    /**
     * The bank fields from here to bankaccount are independent of each other: changing
     * headbankname does not clear bankname or bankcode, so a caller that changes the head bank
     * must reset the branch fields itself to keep them matching.
     */
    private String banktype;
    /**
     * bankprovince and bankcity belong to the bank account and are separate from the shop's
     * province and city below; setting one pair never touches the other.
     */
    private String bankprovince;
    private String bankcity;
    private String bankname;
    private String headbankname;
    private String bankcode;
    private String bankOpenPhone;
    private String bankaccount;
    private String shopname;
    private String shopTypeId;
    /**
     * province holds text while provinceId, at the end of the class, holds an id; the two are
     * stored separately and nothing keeps them in step.
     */
    private String province;
    private String city;
    private String address;
    private String detailAddress;
    private String landline;
    /**
     * Coordinates are strings, not numbers, so no range or format check happens here; the
     * longitude/latitude pair and the curLongitude/curLatitude pair are stored and read
     * separately.
     */
    private String longitude;
    private String latitude;
    private String curLongitude;
    private String curLatitude;
    /**
     * The shop image fields, like the identity-card ones, are only strings; an image has to be
     * turned into a string value elsewhere before it can be stored here.
     */
    private String shopOutsideImgTag;
    private String shopInsideImgTag;
    private String smsCheckCode;
    private String provinceId;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSaleManPhone() {
        return saleManPhone;
    }

    public void setSaleManPhone(String saleManPhone) {
        this.saleManPhone = saleManPhone;
    }

    public String getBankuser() {
        return bankuser;
    }

    public void setBankuser(String bankuser) {
        this.bankuser = bankuser;
    }

    public String getIdCardNum() {
        return idCardNum;
    }

    public void setIdCardNum(String idCardNum) {
        this.idCardNum = idCardNum;
    }

    public String getImgIdCardFrontTag() {
        return imgIdCardFrontTag;
    }

    public void setImgIdCardFrontTag(String imgIdCardFrontTag) {
        this.imgIdCardFrontTag = imgIdCardFrontTag;
    }

    public String getImgIdCardBackTag() {
        return imgIdCardBackTag;
    }

    public void setImgIdCardBackTag(String imgIdCardBackTag) {
        this.imgIdCardBackTag = imgIdCardBackTag;
    }

    public String getImgIdCardHandHoldTag() {
        return imgIdCardHandHoldTag;
    }

    public void setImgIdCardHandHoldTag(String imgIdCardHandHoldTag) {
        this.imgIdCardHandHoldTag = imgIdCardHandHoldTag;
    }

    public String getBanktype() {
        return banktype;
    }

    public void setBanktype(String banktype) {
        this.banktype = banktype;
    }

    public String getBankprovince() {
        return bankprovince;
    }

    public void setBankprovince(String bankprovince) {
        this.bankprovince = bankprovince;
    }

    public String getBankcity() {
        return bankcity;
    }

    public void setBankcity(String bankcity) {
        this.bankcity = bankcity;
    }

    public String getBankname() {
        return bankname;
    }

    public void setBankname(String bankname) {
        this.bankname = bankname;
    }

    public String getHeadbankname() {
        return headbankname;
    }

    public void setHeadbankname(String headbankname) {
        this.headbankname = headbankname;
    }

    public String getBankcode() {
        return bankcode;
    }

    public void setBankcode(String bankcode) {
        this.bankcode = bankcode;
    }

    public String getBankOpenPhone() {
        return bankOpenPhone;
    }

    public void setBankOpenPhone(String bankOpenPhone) {
        this.bankOpenPhone = bankOpenPhone;
    }

    public String getBankaccount() {
        return bankaccount;
    }

    public void setBankaccount(String bankaccount) {
        this.bankaccount = bankaccount;
    }

    public String getShopname() {
        return shopname;
    }

    public void setShopname(String shopname) {
        this.shopname = shopname;
    }

    public String getShopTypeId() {
        return shopTypeId;
    }

    public void setShopTypeId(String shopTypeId) {
        this.shopTypeId = shopTypeId;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public String getLandline() {
        return landline;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCurLongitude() {
        return curLongitude;
    }

    public void setCurLongitude(String curLongitude) {
        this.curLongitude = curLongitude;
    }

    public String getCurLatitude() {
        return curLatitude;
    }

    public void setCurLatitude(String curLatitude) {
        this.curLatitude = curLatitude;
    }

    public String getShopOutsideImgTag() {
        return shopOutsideImgTag;
    }

    public void setShopOutsideImgTag(String shopOutsideImgTag) {
        this.shopOutsideImgTag = shopOutsideImgTag;
    }

    public String getShopInsideImgTag() {
        return shopInsideImgTag;
    }

    public void setShopInsideImgTag(String shopInsideImgTag) {
        this.shopInsideImgTag = shopInsideImgTag;
    }

    public String getSmsCheckCode() {
        return smsCheckCode;
    }

    public void setSmsCheckCode(String smsCheckCode) {
        this.smsCheckCode = smsCheckCode;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }
}
