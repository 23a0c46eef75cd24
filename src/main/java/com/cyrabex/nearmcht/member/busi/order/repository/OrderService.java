/*
 * Declares the Retrofit 1 endpoints for shop goods and goods categories: listing, adding, editing,
 * enabling or disabling, sorting and deleting. Simple values travel as form fields or query
 * parameters, while the sort and goods edit calls send a request object as the JSON body. Each
 * method returns a ResponseDataWrapper synchronously, and OrderRepoImp calls it inside an
 * Observable. Methods declaring a raw wrapper carry no typed payload, so OrderRepoImp emits true
 * for them instead of data.
 */
package com.cyrabex.nearmcht.member.busi.order.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsEditRequest;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsListEntity;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsSortRequest;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsTypeListEntity;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsTypeSortRequest;

import retrofit.http.Body;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Availability is passed as a string, and OrderRepoImp sends "1" or "0"; delGoods carries the
 * category id in a field named unionid.
 */
public interface OrderService {
    //微信商城商品分类列表
    @GET("/goods/b/catelist")
    ResponseDataWrapper<GoodsTypeListEntity> goodsTypeList(@Query("available") String available);

    //微信商城修改商品状态
    @FormUrlEncoded
    @POST("/goods/b/goodsstatus")
    ResponseDataWrapper setGoodsAvailable(@Field("id") String id, @Field("available") String status);

    //微信商城新增商品分类
    @FormUrlEncoded
    @POST("/goods/b/cateadd")
    ResponseDataWrapper addGoodsType(@Field("name") String name,
                                     @Field("available") String available,
                                     @Field("weight") String weight,
                                     @Field("descr") String descr);

    //微信商城修改商品分类
    @FormUrlEncoded
    @POST("/goods/b/cateedit")
    ResponseDataWrapper updateGoodsType(@Field("id") String id,
                                  @Field("name") String name,
                                  @Field("available") String available,
                                  @Field("weight") String weight,
                                  @Field("descr") String descr);

    //微信商城对商品分类进行排序
    @POST("/goods/b/catesort")
    ResponseDataWrapper resortGoodsTypeList(@Body GoodsTypeSortRequest request);


    //微信商城商品列表
    @FormUrlEncoded
    @POST("/goods/b/goodslist")
    ResponseDataWrapper<GoodsListEntity> goodsList(@Field("available") String available,
                                                   @Field("cate_id") String cateId);

    //微信商城新增商品
    @POST("/goods/b/goodsadd")
    ResponseDataWrapper addNewGoods(@Body GoodsEditRequest request);

    //微信商城编辑修改商品
    @POST("/goods/b/goodsedit")
    ResponseDataWrapper updateGoods(@Body GoodsEditRequest request);

    //微信商城修改商品分类状态
    @FormUrlEncoded
    @POST("/goods/b/catestatus")
    ResponseDataWrapper setGoodsTypeAvailable(@Field("id") String id, @Field("available") String status);

    //微信商城商品排序
    @POST("/goods/b/goodssort")
    ResponseDataWrapper sortGoodsList(@Body GoodsSortRequest request);

    //微信商城删除商品
    @FormUrlEncoded
    @POST("/goods/b/goods_del")
    ResponseDataWrapper delGoods(@Field("id") String id, @Field("unionid") String cat);

}
