/*
 * Declares the data calls behind the takeout item, takeout activity, mall goods, category and
 * printer screens. Each call returns an RxJava 1 Observable. Mall goods and category edits and the
 * receipt call report only a Boolean, while takeout item and activity edits return the saved
 * entity. Paged lists take an offset and a page size.
 */
package com.cyrabex.nearmcht.member.busi.order.repository;

import com.cyrabex.nearmcht.member.busi.order.entity.ATagList;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityAvailableTime;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityInfo;
import com.cyrabex.nearmcht.member.busi.order.entity.BindPrinterResponse;
import com.cyrabex.nearmcht.member.busi.order.entity.FoodInfo;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsEditRequest;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsListEntity;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsSortRequest;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsTypeListEntity;
import com.cyrabex.nearmcht.member.busi.order.entity.PrinterEntity;

import java.util.List;

import rx.Observable;

/**
 * Takeout items and activities, mall goods and categories, printer binding and order receipts.
 */
public interface OrderRepo {

    /**
     * offset and pagesize select one page; getTakeOutFoodList below takes the same pair.
     */
    Observable<List<FoodInfo.Info>> getFoodList(int offset, int pagesize);

    Observable<List<FoodInfo.Info>> getTakeOutFoodList(int offset, int pagesize);

    Observable<FoodInfo.Info> addFoodInfo(String title, String desr, float price, String images);

    Observable<FoodInfo.Info> updateFoodInfo(String itemId, String title, String desr, float price, String images);

    /**
     * Takes the item id as an int, while updateFoodInfo takes it as a String.
     */
    Observable<FoodInfo.Info> deleteFoodInfo(int itemId);

    Observable<List<ActivityInfo.Info>> getActivityList(int offset, int pagesize, int status);

    Observable<List<ATagList.Info>> getATagList(int atype);

    Observable<ActivityInfo.Info> updateActivityInfo(ActivityInfo.Info activity);

    /**
     * Besides the activity, takes the id of the item it belongs to.
     */
    Observable<ActivityInfo.Info> addActivityInfo(ActivityInfo.Info activity, int itemId);

    Observable<ActivityInfo.Info> modifyActivityStatus(int activityId, int status);

    Observable<ActivityAvailableTime> getActivityAvailableTime();

    Observable<GoodsTypeListEntity> goodsTypeList(String keyword, boolean showLoading);

    Observable<Boolean> addGoodsType(String name, String descr, String weight);

    /**
     * Unlike addGoodsType, also takes the category id and an availability value, both as Strings.
     */
    Observable<Boolean> updateGoodsType(String id, String name, String descr, String weight, String available);

    Observable<Boolean> goodsAvailable(String id, boolean status);

    Observable<Boolean> resortGoodsTypeList(String[] ids);

    Observable<GoodsListEntity> goodsList(String cateId, String keyword);

    Observable<Boolean> addNewGoods(GoodsEditRequest request);

    Observable<Boolean> updateGoods(GoodsEditRequest request);

    Observable<Boolean> goodsTypeAvailable(String id, boolean status);

    Observable<Boolean> sortGoodsList(GoodsSortRequest request);

    Observable<Boolean> delGoods(String id, String cateId);

    Observable<List<PrinterEntity>> getPrinterId();

    Observable<BindPrinterResponse> bindPrinter(String pid);

    /**
     * The order is passed as one prebuilt String, and only a Boolean comes back.
     */
    Observable<Boolean> sendOrderPrintReceipt(String orderData);

    Observable<BindPrinterResponse> bindSunmiAndBtPrinter(String deviceId, String deviceName, String deviceType);
}
