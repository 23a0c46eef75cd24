/*
 * Keeps the logged-in user's entity in a SharedPreferences-backed entity cache under the key
 * "user", and derives from it the shop, channel, operator and profile values the app reads. The
 * first getInstance() call builds the single instance. Its SpManager is also read and written
 * directly for the joint-login flag and the saved location. Getters re-read the entity through
 * getCachedUser() and fall back to defaults such as "" when the user or a sub-object is missing.
 * Update methods change the entity they read and save it whole through cacheUser(), which also
 * passes the user id to NearFabric.
 */
package com.cyrabex.essential.cache;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.cache.sp.SpCacheFactory;
import com.cyrabex.base.lib.exception.NearFabric;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.essential.data.entity.UserLoginEntity;

import java.util.List;
import java.util.TimeZone;

public class UserCache {

    private Cache<UserLoginEntity> userCache;
    private SpManager spManager;
    private static volatile UserCache instance = null;

    private UserCache(Context context, boolean useApply) {
        spManager = new SpManager(context);
        spManager.setCommitMode(useApply);
        userCache = SpCacheFactory.entityCache(spManager, UserLoginEntity.class)
                .setCacheKey("user")
                .setMemoryCacheType(2)
                .setEncryptType(1)
                .buildCache();
    }

    /**
     * Double-checked locking on the volatile field builds one instance, always with true for the
     * commit mode. The context from the first call is kept, and contexts passed on later calls are
     * ignored.
     */
    public static UserCache getInstance(Context context) {
        if (instance == null) {
            synchronized (UserCache.class) {
                if (instance == null) {
                    instance = new UserCache(context, true);
                }
            }
        }
        return instance;
    }

    //store UserLoginEntity to sp and cache
    public void cacheUser(UserLoginEntity userLoginEntity) {
        // Saves first, then passes the entity's user id to NearFabric.setUserId as a string.
        userCache.save(userLoginEntity);
        NearFabric.setUserId(String.valueOf(userLoginEntity.getUserid()));
    }

    //read the cached login entity
    private UserLoginEntity getCachedUser() {
        return userCache.get();
    }

    public void clear() {
        userCache.clear();
    }

    public boolean hasLogin() {
        // Counts as logged in only when a cached entity exists and its session id is non-empty.
        return getCachedUser() != null && !TextUtils.isEmpty(getCachedUser().getSessionid());
    }

    /** The user's shop info, or a new one for a user without it. */
    private static UserLoginEntity.ShopInfoEntity shopInfoOf(UserLoginEntity userLoginEntity) {
        return userLoginEntity.getShop_info() != null ? userLoginEntity.getShop_info() : new UserLoginEntity.ShopInfoEntity();
    }

    //update user info begin
    public void updateShopName(String shopName) {
        // Update methods read, change and re-save the whole cached entity. With no cached user
        // they do nothing; a user without shop info gets one.
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            // A newly created ShopInfoEntity becomes part of the entity only through setShop_info
            // below, which is why each update sets it back even when it was already there.
            UserLoginEntity.ShopInfoEntity shopInfo = shopInfoOf(userLoginEntity);
            shopInfo.setShopname(shopName);
            userLoginEntity.setShop_info(shopInfo);
            cacheUser(userLoginEntity);
        }
    }

    public void updateLocalShopTel(String shopTel) {
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            UserLoginEntity.ShopInfoEntity shopInfo = shopInfoOf(userLoginEntity);
            shopInfo.setTelephone(shopTel);
            userLoginEntity.setShop_info(shopInfo);
            cacheUser(userLoginEntity);
        }
    }

    public void updateLocalShopAddress(String address) {
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            UserLoginEntity.ShopInfoEntity shopInfo = shopInfoOf(userLoginEntity);
            shopInfo.setAddress(address);
            userLoginEntity.setShop_info(shopInfo);
            cacheUser(userLoginEntity);
        }
    }

    public UserLoginEntity.ShopInfoEntity getShopInfo() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // Returns null both when no user is cached and when the user has no shop info, unlike
        // getShopName(), which returns "" in those cases.
        return userLoginEntity != null ? userLoginEntity.getShop_info() : null;
    }
    //update user info end.

    //get user info begin
    public String getUserName() {
        // Reads the same mobile field as getMobile().
        return getCachedUser() != null ? getCachedUser().getMobile() : "";
    }

    public String getShopName() {
        return (getCachedUser() != null && getCachedUser().getShop_info() != null) ? getCachedUser().getShop_info().getShopname() : "";
    }

    public String getMobile() {
        return getCachedUser() != null ? getCachedUser().getMobile() : "";
    }

    public String getShopContact() {
        return (getCachedUser() != null && getCachedUser().getShop_info() != null) ? getCachedUser().getShop_info().getTelephone() : "";
    }

    public void setLogoUri(Uri uri) {
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            UserLoginEntity.ShopInfoEntity shopInfoEntity = shopInfoOf(userLoginEntity);
            // The uri must not be null, because toString() is called on it before anything is
            // saved.
            shopInfoEntity.setLogo_url(uri.toString());
            userLoginEntity.setShop_info(shopInfoEntity);
            cacheUser(userLoginEntity);
        }

    }

    public void updateHeadUri(final Uri uri) {
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            UserLoginEntity.ShopInfoEntity shopInfoEntity = shopInfoOf(userLoginEntity);
            shopInfoEntity.setHead_img(uri.toString());
            userLoginEntity.setShop_info(shopInfoEntity);
            cacheUser(userLoginEntity);
        }
    }

    public void setNeedUpdateInfo(boolean isNeedAddInfo) {
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            // With no cached user the value is dropped, so needAddUserInformation() keeps
            // returning false.
            userLoginEntity.setNeedAddInformation(isNeedAddInfo);
            cacheUser(userLoginEntity);
        }
    }

    public Uri getHeadUri() {
        // An empty url from getHeadUrl() gives null rather than a Uri parsed from "".
        return !TextUtils.isEmpty(getHeadUrl()) ? Uri.parse(getHeadUrl()) : null;
    }

    public String getHeadUrl() {
        UserLoginEntity userLoginEntity = getCachedUser();
        String url = "";
        if (userLoginEntity != null && userLoginEntity.getShop_info() != null
                && !TextUtils.isEmpty(userLoginEntity.getShop_info().getHead_img())) {
            url = userLoginEntity.getShop_info().getHead_img();
            //joint-login accounts get no url for this default image
            if ("https://cdn.example/op_upload/21/144706478392.png".equals(url)) {
                // The flag is kept in the same SpManager, outside the user entity, and defaults to
                // false, so without it the default image url is returned unchanged.
                boolean isJoint = spManager.getBoolean("boolean_is_joint", false);
                url = isJoint ? "" : url;
            }
        }
        return url;
    }

    public Uri getLogoUri() {
        return !TextUtils.isEmpty(getLogoUrl()) ? Uri.parse(getLogoUrl()) : null;
    }

    public String getLogoUrl() {
        UserLoginEntity userLoginEntity = getCachedUser();
        String url = "";
        if (userLoginEntity != null && userLoginEntity.getShop_info() != null
                && !TextUtils.isEmpty(userLoginEntity.getShop_info().getLogo_url())) {
            url = userLoginEntity.getShop_info().getLogo_url();
            //joint-login accounts get no url for this default image
            if ("https://cdn.example/op_upload/37/146226507169.png".equals(url)) {
                // Same rule as getHeadUrl(), with its own default logo url and the same flag.
                boolean isJoint = spManager.getBoolean("boolean_is_joint", false);
                url = isJoint ? "" : url;
            }
        }
        return url;
    }

    public String getShopAddress() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // Returns "" only when the user or the shop info is missing; otherwise it returns whatever
        // the shop info holds, unchecked. getProvince() and getCity() follow the same rule.
        return (userLoginEntity != null && userLoginEntity.getShop_info() != null) ? getCachedUser().getShop_info().getAddress() : "";
    }

    public String getProvince() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return (userLoginEntity != null && userLoginEntity.getShop_info() != null) ? getCachedUser().getShop_info().getProvince() : "";
    }

    public String getCity() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return (userLoginEntity != null && userLoginEntity.getShop_info() != null) ? getCachedUser().getShop_info().getCity() : "";
    }

    public String getUserId() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // String.valueOf turns the id into text, so an id of 123 gives "123"; with no cached user
        // the result is "".
        return userLoginEntity != null ? String.valueOf(userLoginEntity.getUserid()) : "";
    }

    public String getSessionId() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // With no cached user or no session id this returns null, not "" like most getters here.
        return userLoginEntity != null ? userLoginEntity.getSessionid() : null;
    }

    public String getJoinTime() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return (userLoginEntity != null && userLoginEntity.getProfile() != null) ? userLoginEntity.getProfile().getJointime() : "";
    }

    public boolean needAddUserInformation() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return userLoginEntity != null && userLoginEntity.isNeedAddInformation();
    }

    public int getCurrencyNum() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // With no user or no channel info the defaults are currency 156, rate 100 in
        // getCurrencyRate() and country "CN" in getCountry().
        return (userLoginEntity != null && userLoginEntity.getChannel_info() != null) ?
                userLoginEntity.getChannel_info().getCurrency() : 156;
    }

    public int getCurrencyRate() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return (userLoginEntity != null && userLoginEntity.getChannel_info() != null) ?
                userLoginEntity.getChannel_info().getRate() : 100;
    }

    public String getCountry() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return (userLoginEntity != null && userLoginEntity.getChannel_info() != null) ?
                userLoginEntity.getChannel_info().getCountry() : "CN";
    }

    public String getCurrencySymbol() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // A space is appended in both cases, so the default is "￥ " and a channel sign "$" becomes
        // "$ ".
        return ((userLoginEntity != null && userLoginEntity.getChannel_info() != null) ?
                userLoginEntity.getChannel_info().getCurrency_sign() : "￥") + " ";
    }

    public TimeZone getUserTimeZone() {
        TimeZone timeZone = TimeZone.getDefault();
        UserLoginEntity userLoginEntity = getCachedUser();
        String strTimeZone;
        if (userLoginEntity != null && userLoginEntity.getChannel_info() != null) {
            strTimeZone = userLoginEntity.getChannel_info().getTimezone();
            // Only two offsets are mapped: "+0800" gives Asia/Shanghai and "+0900" gives the Japan
            // zone id. Any other string, or missing channel info, keeps the device default from
            // TimeZone.getDefault().
            if ("+0800".equals(strTimeZone)) {
                timeZone = TimeZone.getTimeZone("Asia/Shanghai");
            } else if ("+0900".equals(strTimeZone)) {
                timeZone = TimeZone.getTimeZone("Japan");
            }
        }
        return timeZone;
    }

    public String getUserTimeZoneStr() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // Returns the raw offset string without mapping it. With no channel info this gives
        // "+0800", while getUserTimeZone() gives the device zone.
        return (userLoginEntity != null && userLoginEntity.getChannel_info() != null) ?
                userLoginEntity.getChannel_info().getTimezone() : "+0800";
    }

    public String getMerchantRole() {
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            UserLoginEntity.ProfileEntity profileEntity = userLoginEntity.getProfile();
            if (profileEntity != null) {
                String merchantRole = profileEntity.getCate();
                // A null or empty cate becomes "".
                return TextUtils.isEmpty(merchantRole) ? "" : merchantRole;
            }
        }
        return "";
    }

    public List<String> getTerminalIds() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // Returns null, not an empty list, when no user is cached.
        return userLoginEntity != null ? userLoginEntity.getTerminalids() : null;
    }

    public UserLoginEntity.ChannelInfoEntity getChannelInfo() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return userLoginEntity != null ? userLoginEntity.getChannel_info() : null;
    }

    public String getOpName() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // opname, and opuid in getOpId(), are read as fields of the operator info rather than
        // through getters.
        return (userLoginEntity != null && userLoginEntity.getOpinfo() != null) ? userLoginEntity.getOpinfo().opname : "";
    }

    public String getOpId() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return (userLoginEntity != null && userLoginEntity.getOpinfo() != null) ? userLoginEntity.getOpinfo().opuid : "";
    }

    public String getBindUserId() {
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            UserLoginEntity.ProfileEntity profileEntity =
                    userLoginEntity.getProfile();
            if (profileEntity != null) {
                String userId = profileEntity.getBind_id();
                // Falls back to getUserId() when the bind id is empty or when the profile or user
                // is missing. With no user at all that fallback gives "".
                return TextUtils.isEmpty(userId) ? getUserId() : userId;
            } else {
                return getUserId();
            }
        } else {
            return getUserId();
        }
    }

    public boolean hasSetManagePassword() {
        boolean hasSetManagePassword = false;
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            // Only the value 1 counts as set; any other number, or no cached user, gives false.
            hasSetManagePassword = userLoginEntity.getHasSetManagePassword() == 1;
        }
        return hasSetManagePassword;
    }

    public void updateHasSetManagePassword() {
        UserLoginEntity userLoginEntity = getCachedUser();
        if (userLoginEntity != null) {
            // Sets the flag to 1 and saves the entity; nothing in this class sets it back.
            userLoginEntity.setHasSetManagePassword(1);
            cacheUser(userLoginEntity);
        }
    }

    public String getPayUrl() {
        UserLoginEntity userLoginEntity = getCachedUser();
        // Like getPayTradeQueryUrl(), returns null rather than "" when no user is cached.
        return userLoginEntity != null ? userLoginEntity.getPayUrl() : null;
    }

    public String getPayTradeQueryUrl() {
        UserLoginEntity userLoginEntity = getCachedUser();
        return userLoginEntity != null ? userLoginEntity.getPayTradeQueryUrl() : null;
    }
    //get user info end.

    public void saveLocation(double longitude, double latitude) {
        // Each coordinate is stored as its own string through String.valueOf, so 120.15 is saved
        // as "120.15". Both are kept outside the user entity.
        spManager.save("location_longitude", String.valueOf(longitude));
        spManager.save("location_latitude", String.valueOf(latitude));
    }

    public String[] getLocation() {
        // Element 0 is the longitude and element 1 the latitude. Each is "" if it was never saved,
        // and the caller must parse it.
        String longitude = spManager.getString("location_longitude", "");
        String latitude = spManager.getString("location_latitude", "");
        return new String[]{longitude, latitude};
    }
}
