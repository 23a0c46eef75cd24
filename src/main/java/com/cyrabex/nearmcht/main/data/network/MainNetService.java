/*
 * Declares the HTTP endpoints behind the main screens as a Retrofit interface whose methods block
 * and return the parsed ResponseDataWrapper directly. MainRepositoryImp creates three instances of
 * this interface, one per host, and calls each method on one of them. A path is therefore only
 * requested on the host whose instance calls it. The annotation strings are the names sent on the
 * wire, and in several places they differ from the Java parameter names.
 */
package com.cyrabex.nearmcht.main.data.network;

import com.cyrabex.essential.data.entity.AppConfigEntity;
import com.cyrabex.essential.data.entity.AppInitEntity;
import com.cyrabex.essential.data.entity.UserLoginEntity;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.main.data.entity.DataMsgListEntity;
import com.cyrabex.nearmcht.main.data.entity.MeTabEntity;
import com.cyrabex.nearmcht.main.data.entity.MerchantAdviceEntity;
import com.cyrabex.nearmcht.main.data.entity.MerchantServiceModuleListEntity;
import com.cyrabex.nearmcht.main.data.entity.MessageListEntity;
import com.cyrabex.nearmcht.main.data.entity.NewMsgCount;
import com.cyrabex.nearmcht.main.data.entity.PermissionEntity;
import com.cyrabex.nearmcht.main.data.entity.UserMainServiceConfigAndStateEntity;
import com.cyrabex.nearmcht.main.data.entity.UserStatisticsDataListEntity;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface MainNetService {

    /**
     * Called only through the app-config instance; appId, version, device, osVersion and userId
     * are sent as identity, version, device, os_ver and user_id.
     */
    @GET("/init")
    ResponseDataWrapper<AppInitEntity> appInit(@Query("identity") String appId,
                                               @Query("version") String version,
                                               @Query("device") String device,
                                               @Query("os_ver") String osVersion,
                                               @Query("user_id") String userId,
                                               @Query("mode") String mode);

    /**
     * Paged by offset, unlike getDataMsgList, which takes a page; the repository passes both
     * values through as given.
     */
    @GET("/qmm/near/msg/msg_list")
    ResponseDataWrapper<MessageListEntity> getMessageList(
            @Query("offset") int offset, @Query("pagesize") int pagesize);

    @GET("/mchnt/user/tab_badge")
    ResponseDataWrapper<NewMsgCount> getNewMsgCount(@Query("data_stamp") long dataStamp,
                                                    @Query("msg_stamp") long msgStamp);

    /**
     * page and pagesize are longs here while MainRepository takes ints, which widen without loss
     * when passed in.
     */
    @GET("/mchnt/user/data_list")
    ResponseDataWrapper<DataMsgListEntity> getDataMsgList(@Query("page") long page,
                                                          @Query("pagesize") long pagesize);

    @GET("/mchnt/user/v1/service")
    ResponseDataWrapper<MerchantServiceModuleListEntity> mchtServices();

    @GET("/mchnt/user/v1/menu")
    ResponseDataWrapper<MeTabEntity> getTabList(@Query("mode") String mode);

    @GET("/mchnt/user/v1/advice")
    ResponseDataWrapper<MerchantAdviceEntity> homeAdvice(@Query("mode") String mode,
                                                         @Query("index") int index);

    @GET("/mchnt/user/v1/home_page")
    ResponseDataWrapper<UserMainServiceConfigAndStateEntity> homePageService();

    @GET("/mchnt/user/mchnt_info")
    ResponseDataWrapper<UserLoginEntity> getMchntInfo();

    @GET("/mchnt/opuser/perms")
    ResponseDataWrapper<PermissionEntity> getUserPermission();

    @GET("/mchnt/user/v1/data")
    ResponseDataWrapper<UserStatisticsDataListEntity> homeStatisticsData();

    @GET("/mchnt/user/v1/conf")
    ResponseDataWrapper<AppConfigEntity> appConfig(@Query("version") String version,
                                                   @Query("app_name") String appName);

    /**
     * Form-encoded POST declared with a raw ResponseDataWrapper; the repository uses the result
     * only for error handling and emits null instead of its data.
     */
    @FormUrlEncoded
    @POST("/mchnt/user/upinfo")
    ResponseDataWrapper userInfo(@Field("mode") String mode);

}
