/*
 * Declares the Retrofit call that registers a push client id with the push server: one
 * form-encoded POST whose fields carry app version, app type, device id, client id and SDK type.
 */
package com.cyrabex.essential.data.network;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public interface MessageNetService {

    /**
     * 上传 clientId 给服务器
     */
    @FormUrlEncoded
    @POST("/qmm/wd/app/near/android_bind")
    ResponseDataWrapper bindPushClientId(@Field("appver") String appVer, @Field("app_type") String apkType,
                                         @Field("deviceid") String deviceId, @Field("clientid") String clientId,
                                         @Field("sdk") String sdkType);

}
