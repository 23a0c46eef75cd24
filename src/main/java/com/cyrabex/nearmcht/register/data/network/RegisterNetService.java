/*
 * Declares the module's Retrofit HTTP endpoints for merchant sign-up: lookups of bank cards,
 * areas, regions, cities and shop types, plus pre-signup, signup, shop creation and account
 * checks. Every method is synchronous, so it blocks the calling thread and returns the server's
 * ResponseDataWrapper directly. RegisterRepositoryImp wraps each call in an Observable. Parameters
 * marked @Nullable may be null, and Retrofit leaves a null query or field value out of the request
 * rather than sending it.
 */
package com.cyrabex.nearmcht.register.data.network;

import android.support.annotation.Nullable;

import com.cyrabex.essential.data.entity.CityEntity;
import com.cyrabex.essential.data.entity.CityInfoEntity;
import com.cyrabex.essential.data.entity.RegionInfoEntity;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.essential.model.CascadeShopTypeEntity;
import com.cyrabex.nearmcht.register.data.entity.BankCardInfo;
import com.cyrabex.nearmcht.register.data.entity.IsSignedEntity;
import com.cyrabex.nearmcht.register.data.entity.PreSignupEntity;
import com.cyrabex.nearmcht.register.data.entity.ShopTypeEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Two pairs of methods share a path and differ only in what they send or parse.
 * getCascadeShopTypes and getShopTypes both call shoptypes but read the body as different types.
 * The two get_regions calls send either a city number or a city name along with the coordinates.
 * checkIsSigned serves both the user check and the salesperson check through its mode value.
 * regist takes thirty-two positional Strings whose Java names sometimes differ from the form keys,
 * for example bankname_sub is sent as bankcode and cardnumber as bankaccount. Since all of them
 * are Strings, swapping two arguments still compiles.
 */
public interface RegisterNetService {
    /**
     * 获得支持的银行卡信息
     */
    @GET("/mchnt/tool/cardsinfo")
    ResponseDataWrapper<BankCardInfo> getBankCardInfo(@Query("q") String account);

    /**
     * 获取省份和城市的列表
     */
    @GET("/mchnt/tool/areacities")
    ResponseDataWrapper<CityInfoEntity> getCityList(@Query("query_type") String query_type);


    /**
     * 获取两级联动的商户类型
     */
    @GET("/mchnt/tool/shoptypes")
    ResponseDataWrapper<CascadeShopTypeEntity> getCascadeShopTypes();

    /**
     * 获取商地理位置城市列表
     */
    @GET("/mchnt/tool/get_regions")
    ResponseDataWrapper<RegionInfoEntity> getRegionsWithLocation(@Query("longitude") @Nullable Double longitude,
                                                                 @Query("latitude") @Nullable Double latitude, @Query("city_name") @Nullable String cityname);

    /**
     * 获取具体地理位置城市列表
     */
    @GET("/mchnt/tool/get_regions")
    ResponseDataWrapper<RegionInfoEntity> getRegionsWithCityId(@Query("city_no") String cityid, @Query("longitude") @Nullable Double longitude, @Query("latitude") @Nullable Double latitude);

    /**
     * 注册
     */
    @FormUrlEncoded
    @POST("/mchnt/user/signup")
    ResponseDataWrapper<UserLoginEntity> regist(
            @Field("username") String username,
            @Field("password") String password,
            @Field("saleman_mobile") @Nullable String saleman_mobile,
            @Field("bankuser") String bankuser,
            @Field("idnumber") String idnumber,
            @Field("idcardfront") String idcardfront,
            @Field("idcardback") String idcardback,
            @Field("idcardinhand") String idcardinhand,
            @Field("banktype") @Nullable String banktype,
            @Field("bankprovince") String bankprovince,
            @Field("bankcity") String bankcity,
            @Field("bankname") String bankname,
            @Field("headbankname") String headbankname,
            @Field("bankcode") String bankname_sub,
            @Field("bankmobile") String bankphone,
            @Field("bankaccount") String cardnumber,
            @Field("shopname") String shopname,
            @Field("shoptype_id") String shoptypeid,
            @Field("province") String province,
            @Field("city") String city,
            @Field("location") String location,
            @Field("address") String address,
            @Field("landline") String landline,
            @Field("longitude") String longitude,
            @Field("latitude") String latitude,
            @Field("sign_lng") String sign_lng,
            @Field("sign_lat") String sign_lat,
            @Field("shopphoto") String shopphoto,
            @Field("goodsphoto") String goodsphoto,
            @Field("code") String code,
            @Field("udid") String udid,
            @Field("provinceid") String provinceId);

    /**
     * 预注册
     */
    @FormUrlEncoded
    @POST("/mchnt/user/pre_signup")
    ResponseDataWrapper<PreSignupEntity> preSignUp(
            @Field("username") String username,
            @Field("password") String password,
            @Field("code") String code);

    /**
     * 获取城市信息
     */
    @GET("/mchnt/tool/cities")
    ResponseDataWrapper<CityEntity> getCities(@Query("area_no") String areaNo);

    /**
     * 创建门店
     */
    @FormUrlEncoded
    @POST("/mchnt/user/shop_create")
    ResponseDataWrapper createShop(
            @Field("regionid") String regionid,
            @Field("address") String address,
            @Field("typeid") String typeid,
            @Field("head_img") String head_img,
            @Field("longitude") @Nullable Double longitude,
            @Field("latitude") @Nullable Double latitude,
            @Field("udid") String udid,
            @Field("shopname") String shopname);


    /**
     * 检测是否注册
     */
    @FormUrlEncoded
    @POST("/mchnt/user/check")
    ResponseDataWrapper<IsSignedEntity> checkIsSigned(@Field("username") String username, @Field("mode") String mode);


    /**
     * 获取商户类型
     */
    @GET("/mchnt/tool/shoptypes")
    ResponseDataWrapper<ShopTypeEntity> getShopTypes();

}
