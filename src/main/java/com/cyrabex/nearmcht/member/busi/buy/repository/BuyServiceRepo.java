/*
 * Repository contract for the member recharge calls, each exposed as an rx Observable. Most
 * methods emit the entity type of the matching endpoint. openMemberService instead emits the
 * order's data as a JSON string, and memberServiceChoose takes two codes although the endpoint it
 * maps to takes three values.
 */
package com.cyrabex.nearmcht.member.busi.buy.repository;

import com.cyrabex.nearmcht.member.busi.buy.entity.BuyHistoryEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyTakeOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.CheapCodeEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.OrderStatusEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.QueryOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceChooseEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceListEntity;

import rx.Observable;

public interface BuyServiceRepo {

    /**
     * Emits text rather than an entity, so the caller receives the order data unparsed and
     * forwards it as is.
     */
    Observable<String> openMemberService(String goodsCode, String priceCode);
    Observable<QueryOrderEntity> queryMemberService(String syssn);
    Observable<ServiceListEntity> getMemberServiceList();
    Observable<ServiceEntity> memberServiceInfo();
    Observable<BuyTakeOrderEntity> buyMemberTakeOrder(String goodsCode,
                                                               String priceCode, String promoCode);

    /**
     * page_index carries the page number. All paging values are strings, so callers format numbers
     * themselves.
     */
    Observable<BuyHistoryEntity> purchaseHistory(String status, String pagesize, String page_index);

    Observable<CheapCodeEntity> checkCheapCode(String goodsCode, String priceCode, String promoCode);

    /**
     * Unlike the three-value endpoint behind it, this takes no promo code or time type. The
     * implementation fills in the missing value.
     */
    Observable<ServiceChooseEntity> memberServiceChoose(String goodsCode, String priceCode);

    Observable<OrderStatusEntity> queryMemberOrderStatus(String syssn);

    /**
     * old
     * @param goodsCode
     * @param timeType
     * @param promoCode
     * @return
     */
    Observable<CheapCodeEntity> checkCheapCodeOld(String goodsCode, String timeType, String promoCode);
}
