/*
 * Retrofit interface for the token endpoint. Calls are synchronous and return the wrapped token,
 * with func and refid sent as query parameters.
 */
package com.cyrabex.essential.data.loader.upload;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;

import retrofit.http.GET;
import retrofit.http.Query;

public interface QiniuService {

    @GET("/qmm/near/qiniu/neartoken")
    ResponseDataWrapper<QiNiuTokenInfo> getQiNiuTokenWithoutSession(@Query("func") String func, @Query("refid") String refid);
}
