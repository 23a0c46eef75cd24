/*
 * Retrofit interface for the merchant member privilege endpoints. Two GET calls return the
 * privilege display rules and the index detail, and two form-encoded POSTs create or edit a
 * privilege. Methods return ResponseDataWrapper directly rather than a callback, so each call
 * blocks the calling thread.
 */
package com.cyrabex.nearmcht.member.busi.benefits.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.benefits.entity.BenefitsDetailEntity;

import java.util.List;

import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;

public interface BenefitsService {

    @GET("/mchnt/member/privilege/display")
    ResponseDataWrapper<List<String>> memberRightRule();

    @FormUrlEncoded
    @POST("/mchnt/member/privilege/create")
    ResponseDataWrapper memberRightCreate(@Field("content") String content);

    @FormUrlEncoded
    @POST("/mchnt/member/privilege/edit")
    ResponseDataWrapper memberRightModify(@Field("id") String id, @Field("status") String status, @Field("content") String content);

    @GET("/mchnt/member/privilege/index")
    ResponseDataWrapper<BenefitsDetailEntity> memberRightDetail();
}
