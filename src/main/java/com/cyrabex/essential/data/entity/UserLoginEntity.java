/*
 * Mirrors the login answer for one merchant session: top-level session and account fields plus
 * four nested types for shop, profile, channel and operator data. Every top-level field has a
 * getter and setter except the two server URLs, which can only be read, and several nested fields
 * are read-only too. Every field keeps the Java default (null, 0 or false) when the answer omits
 * it, so callers check for null before reaching into shop_info, profile, channel_info or opinfo.
 */
package com.cyrabex.essential.data.entity;

import java.util.List;

/**
 * The logged-in merchant as the login (and merchant info) answer gives it; cached by UserCache.
 */
public class UserLoginEntity {

    private String sessionid;
    /**
     * userid is a primitive long, so a missing value reads as 0 rather than null.
     */
    private long userid;
    private String mobile;
    private ShopInfoEntity shop_info;
    private boolean needAddInformation;
    private ProfileEntity profile;
    private ChannelInfoEntity channel_info;
    private List<String> terminalids;
    private OpInfo opinfo;
    /**
     * hasSetManagePassword is an int rather than a boolean, and it reads as 0 when absent.
     */
    private int hasSetManagePassword;
    /**
     * RetrofitCreatorFactory uses pay_url as the payments base and pay_trade_query_url as the
     * trade-query base, and falls back to ConstValue.SERVER_BY_QT_URL when either is null or
     * empty, so an answer without them routes those calls to the o server.
     */
    private String pay_url;
    private String pay_trade_query_url;

    public String getSessionid() {
        return sessionid;
    }

    public void setSessionid(String sessionid) {
        this.sessionid = sessionid;
    }

    public long getUserid() {
        return userid;
    }

    public void setUserid(long userid) {
        this.userid = userid;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public ShopInfoEntity getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoEntity shop_info) {
        this.shop_info = shop_info;
    }

    public boolean isNeedAddInformation() {
        return needAddInformation;
    }

    public void setNeedAddInformation(boolean needAddInformation) {
        this.needAddInformation = needAddInformation;
    }

    public ProfileEntity getProfile() {
        return profile;
    }

    public void setProfile(ProfileEntity profile) {
        this.profile = profile;
    }

    public ChannelInfoEntity getChannel_info() {
        return channel_info;
    }

    public void setChannel_info(ChannelInfoEntity channel_info) {
        this.channel_info = channel_info;
    }

    public List<String> getTerminalids() {
        return terminalids;
    }

    public void setTerminalids(List<String> terminalids) {
        this.terminalids = terminalids;
    }

    public OpInfo getOpinfo() {
        return opinfo;
    }

    public void setOpinfo(OpInfo opinfo) {
        this.opinfo = opinfo;
    }

    public int getHasSetManagePassword() {
        return hasSetManagePassword;
    }

    public void setHasSetManagePassword(int hasSetManagePassword) {
        this.hasSetManagePassword = hasSetManagePassword;
    }

    public String getPayUrl() {
        return pay_url;
    }

    public String getPayTradeQueryUrl() {
        return pay_trade_query_url;
    }

    /**
     * province and city have no setters, unlike the other shop fields, so code that edits this
     * object can change name, phone, address and images while province and city stay as received.
     */
    public static class ShopInfoEntity {
        private String shopname;
        private String telephone;
        private String address;
        private String logo_url;
        private String head_img;
        private String province;
        private String city;

        public String getShopname() {
            return shopname;
        }

        public void setShopname(String shopname) {
            this.shopname = shopname;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLogo_url() {
            return logo_url;
        }

        public void setLogo_url(String logo_url) {
            this.logo_url = logo_url;
        }

        public String getHead_img() {
            return head_img;
        }

        public void setHead_img(String head_img) {
            this.head_img = head_img;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }
    }

    /**
     * Profile values are read-only here; all three are strings and stay null when absent.
     */
    public static class ProfileEntity {
        private String jointime;
        /** merchant role: "merchant", "submerchant", ... */
        private String cate;
        private String bind_id;

        public String getJointime() {
            return jointime;
        }

        public String getCate() {
            return cate;
        }

        public String getBind_id() {
            return bind_id;
        }
    }

    /**
     * Read-only channel settings; currency and rate are ints whose units this class does not
     * define, so any conversion is left to the caller.
     */
    public static class ChannelInfoEntity {
        private int currency;
        private int rate;
        private String country;
        private String currency_sign;
        private String timezone;

        public int getCurrency() {
            return currency;
        }

        public int getRate() {
            return rate;
        }

        public String getCountry() {
            return country;
        }

        public String getCurrency_sign() {
            return currency_sign;
        }

        public String getTimezone() {
            return timezone;
        }
    }

    /** The operator who logged in (empty for the merchant himself). */
    public static class OpInfo {
        /**
         * Public fields with no accessors; both stay null when the answer leaves them out.
         */
        public String opname;
        public String opuid;
    }
}
