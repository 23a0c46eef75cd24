/*
 * Declares the Retrofit endpoints that the shared repository calls: SMS code send and check, head
 * and branch bank lookup, server time, login, logout, push token upload, password check and pay
 * state. Each method is a blocking call that returns a ResponseDataWrapper, typed where the body
 * carries data. The GET methods send their arguments as query parameters, and the @FormUrlEncoded
 * POSTs send them as form fields. Which server a call reaches depends on the Retrofit instance the
 * caller builds the interface from.
 */
package com.cyrabex.essential.data.network;

import android.support.annotation.Nullable;

import com.cyrabex.essential.data.entity.AccountPayStateEntity;
import com.cyrabex.essential.data.entity.HeadBankInfo;
import com.cyrabex.essential.data.entity.TimeEntity;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.entity.ValidatePwResultEntity;
import com.cyrabex.essential.data.entity.bank.BranchBankInfo;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;

import java.util.Map;

import retrofit.http.Field;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface MutiModuleNeService {

    /**
     * 发送短信验证码
     */
    @GET("/mchnt/smscode/send")
    ResponseDataWrapper sendSmsCode(@Query("mobile") String phone, @Query("mode") String mode,
                                    @Query("group") String group);

    /**
     * 验证短信验证码
     */
    @FormUrlEncoded
    @POST("/mchnt/smscode/check")
    ResponseDataWrapper checkSmsCode(@Field("mobile") String phone, @Field("code") String code,
                                     @Field("mode") String mode);

    /**
     * Fetches head bank data with no parameters; the body is typed as HeadBankInfo.
     */
    @GET("/mchnt/tool/headbanks")
    ResponseDataWrapper<HeadBankInfo> getHeadBanks();

    @GET("/mchnt/tool/branchbanks")
    ResponseDataWrapper<BranchBankInfo> getBranchBanks(@Query("cityid") int cityId, @Query("headbankid") int headbankId,
                                                       @Query("keyword") @Nullable String keyword);

    /**
     * 获取服务器时间
     */
    @GET("/mchnt/tool/sysdt")
    ResponseDataWrapper<TimeEntity> getServerTime();

    /**
     * Login form: username carries the phone, opuid the operator id (empty for the two-argument
     * repository login), and udid the device id.
     */
    @FormUrlEncoded
    @POST("/mchnt/user/login")
    ResponseDataWrapper<UserLoginEntity> loginQianTai(@Field("username") String userPhone, @Field("opuid") String operatorId,
                                                      @Field("password") String userPassword,
                                                      @Field("udid") String deviceId);

    /**
     * 退出登录
     */
    @GET("/mchnt/user/logout")
    ResponseDataWrapper<UserLoginEntity> logoutQianTai();

    /**
     * 上传推送 token 信息给服务器
     */
    @FormUrlEncoded
    @POST("/qmm/wd/app/near/android_token_set")
    ResponseDataWrapper pushTokenSet(@Field("deviceid") String deviceId, @Field("app_type") String apkType,
                                         @Field("is_logout") int loginState, @Field("sdk") String sdkType,
                                         @FieldMap Map<String, String> clientIds);

    /**
     * 验证密码 （支付，登录）
     */
    @FormUrlEncoded
    @POST("/mchnt/user/validate_password")
    ResponseDataWrapper<ValidatePwResultEntity> validatePasswd(@Field("password") String passwd, @Field("mode") String mode,
                                                               @Field("opuid") String opuid);

    /**
     * Fetches the account pay state for the given code, sent as the code query parameter.
     */
    @GET("/mchnt/user/v1/pay_info")
    ResponseDataWrapper<AccountPayStateEntity> userPayInfo(@Query("code") String code);
}
