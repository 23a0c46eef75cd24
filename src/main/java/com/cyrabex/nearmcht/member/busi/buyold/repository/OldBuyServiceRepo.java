/*
 * Defines the reactive face of the member purchase calls, one Observable per server operation, so
 * callers can pick threads and chain results instead of calling the blocking service.
 */
package com.cyrabex.nearmcht.member.busi.buyold.repository;

import com.cyrabex.nearmcht.member.busi.buy.entity.BuyHistoryEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyTakeOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.CheapCodeEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.OrderStatusEntity;
import com.cyrabex.nearmcht.member.busi.buyold.entity.OldMemberPayEntity;

import rx.Observable;

public interface OldBuyServiceRepo {

    Observable<OldMemberPayEntity> oldMemberServiceInfo();

    Observable<BuyTakeOrderEntity> oldBuyMemberTakeOrder(String goods_code, String price_code, String promo_code);

    Observable<OrderStatusEntity> queryMemberOrderStatus(String syssn);

    Observable<CheapCodeEntity> checkCheapCodeOld(String goods_code, String price_code, String promo_code);

    /**
     * Parameters follow the same order as the service's status, pagesize and page query values.
     */
    Observable<BuyHistoryEntity> purchaseHistory(String status, String page_size, String page);

}
