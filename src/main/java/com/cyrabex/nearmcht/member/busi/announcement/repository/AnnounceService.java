/*
 * Describes the announcement HTTP endpoints with Retrofit annotations. Each method returns a
 * ResponseDataWrapper directly rather than a callback, so calls block, and AnnounceRepoImp wraps
 * them in Observables. Reads are GETs with query parameters, while create and change are
 * form-encoded POSTs whose @Field names are the parameter names sent to the server.
 */
package com.cyrabex.nearmcht.member.busi.announcement.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceListEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceRuleEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceSummaryEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponPreEntity;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

public interface AnnounceService {

    @GET("/mchnt/notify/promotion/rule")
    public ResponseDataWrapper<AnnounceRuleEntity> notifyMarketRule();

    @GET("/mchnt/notify/promotion_effect/list")
    public ResponseDataWrapper<AnnounceListEntity> notifyMarketList(@Query("pagesize") int size, @Query("page") int page);

    @GET("/mchnt/notify/promotion/summary")
    public ResponseDataWrapper<AnnounceSummaryEntity> notifyMarketSummary();

    /**
     * Arguments are positional: title, start_time, expire_time, bg_url, content. AnnounceRepoImp
     * relies on this order when it passes the end time as expireTime.
     */
    @FormUrlEncoded
    @POST("/mchnt/member/actv_create")
    public ResponseDataWrapper<AnnounceCreateEntity> notifyMarketCreate(@Field("title") String title, @Field("start_time") String startTime,
                                                                        @Field("expire_time") String expireTime, @Field("bg_url") String bgUrl,
                                                                        @Field("content") String content);

    /**
     * The id and type strings are sent as given, with no check here.
     */
    @FormUrlEncoded
    @POST("/mchnt/member/actv_manage")
    public ResponseDataWrapper<AnnounceCreateEntity> notifyMarketChange(@Field("id") String actId, @Field("type") String type);

    @GET("/mchnt/notify/promotion/preview")
    public ResponseDataWrapper<List<NotifyCouponPreEntity.PreShow>> marketPreConfig();
}
