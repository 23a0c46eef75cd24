/*
 * Defines the points-card data calls as RxJava 1 Observables, so callers pick threads and handle
 * errors through the Observable chain. Each method takes plain values and yields the entity from
 * the matching SetPointService endpoint.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.repository;

import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointCreateEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointDetailEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointExchangeListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointExtendEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointRedeemListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointStopEntity;

import rx.Observable;

public interface SetPointRepo {
    /**
     * The implementation turns isFirst into the obtain_limit string and the int amounts into
     * decimal strings.
     */
    Observable<SetPointCreateEntity> createCard(int setPointGet,
                                                String changgeTo,
                                                boolean isFirst,
                                                int setPointUsed,
                                                String startTime,
                                                String endTime,
                                                int perScore);

    /**
     * Unlike the other methods, this emits the whole response wrapper rather than its data. It
     * carries the activity id but no per-score value.
     */
    Observable<ResponseDataWrapper> updateCardInfo(int setPointGet,
                                                          String changgeTo,
                                                          int setPointUsed,
                                                          String startTime,
                                                          String endTime,
                                                          String id,
                                                          boolean isFirst);

    Observable<SetPointRedeemListEntity> memberRedeemList(String activityId, String order, String keyWord,
                                                          int fetchSize, int page);

    Observable<SetPointExchangeListEntity> memberExchangeList(String activityId, int fetchSize, int page);

    Observable<Object> memberExchangeGood(String orderId, String qrCode);

    Observable<SetPointExtendEntity> activityTimeExtend(String activityId, String newDate);

    /**
     * endTime may be empty: the stop presenter sends an empty string for an immediate stop and a
     * yyyy-MM-dd date otherwise.
     */
    Observable<SetPointStopEntity> activityStop(String activityId, String endTime, String message);

    /**
     * status and state are separate filters, which the service sends under swapped query names.
     */
    Observable<SetPointListEntity> setPointActs(int status, int state, int pageSize, int pageNum);

    Observable<SetPointDetailEntity> memberCard();
}
