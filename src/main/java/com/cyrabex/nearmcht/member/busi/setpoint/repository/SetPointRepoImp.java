/*
 * Implements SetPointRepo over the Retrofit SetPointService. Each method returns
 * Observable.create, whose lambda runs when the Observable is subscribed: it makes one synchronous
 * service call, passes the subscriber and the wrapper to NetMsgHandler.handleError, then emits one
 * item and completes. Nothing runs before subscription, and each subscription repeats the request.
 * The thread is therefore set by the caller's chain, such as the ExecutorTransformer the stop
 * presenter applies. Every method except updateCardInfo emits the wrapper's data field.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.repository;

import android.content.Context;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointCreateEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointDetailEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointExchangeListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointExtendEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointRedeemListEntity;
import com.cyrabex.nearmcht.member.busi.setpoint.entity.SetPointStopEntity;

import rx.Observable;

public class SetPointRepoImp implements SetPointRepo{

    private SetPointService service;
    private NetMsgHandler msgHandler;


    /**
     * Builds the service and the message handler once per repository; the context is used only to
     * obtain the handler.
     */
    public SetPointRepoImp(Context context) {
        service = RetrofitCreatorFactory.createOCyrabexInstance().getService(SetPointService.class);
        msgHandler = NetMsgHandler.getHandler(context);
    }

    @Override
    public Observable<SetPointCreateEntity> createCard(int setPointGet,
                                                       String changgeTo,
                                                       boolean isFirst,
                                                       int setPointUsed,
                                                       String startTime,
                                                       String endTime,
                                                       int perScore) {
        // Amounts become strings by concatenation; for example, setPointGet 10 is sent as "10".
        return Observable.create(subscriber -> {
            // true maps to "0" and false to "1". The result travels in the obtain_limit form field.
            String isFirstInt = isFirst ? "0" : "1";
            // An exception from the service call leaves the lambda before handleError, so neither
            // onNext nor onCompleted runs for that subscription.
            ResponseDataWrapper<SetPointCreateEntity> dataWrapper = service.createCard(
                    setPointGet + "",
                    isFirstInt,
                    changgeTo,
                    setPointUsed + "",
                    startTime,
                    endTime,
                    perScore + "");

            // The code goes on to emit data once handleError returns, so what the subscriber sees
            // for a failed response depends on the handler.
            msgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();

        });

    }


    @Override
    public Observable<ResponseDataWrapper> updateCardInfo(int setPointGet,
                                                         String changgeTo,
                                                         int setPointUsed,
                                                         String startTime,
                                                         String endTime,
                                                         String id,
                                                         boolean isFirst) {
        return Observable.create(subscriber -> {
            // Uses the same flag mapping as createCard, so both requests put the same value in
            // obtain_limit.
            String isFirstInt = isFirst ? "0" : "1";
            // Sends the activity id in place of a per-score value; the response is typed with the
            // create entity.
            ResponseDataWrapper<SetPointCreateEntity> dataWrapper = service.updateCardInfo(
                    setPointGet + "",
                    isFirstInt,
                    changgeTo,
                    setPointUsed + "",
                    startTime,
                    endTime,
                    id);

            msgHandler.handleError(subscriber, dataWrapper);
            // Emits the wrapper itself, so subscribers get the full response rather than only its
            // data.
            subscriber.onNext(dataWrapper);
            subscriber.onCompleted();

        });
    }

    @Override
    public Observable<SetPointRedeemListEntity> memberRedeemList(String activityId,
                                                                 String order,
                                                                 String keyWord,
                                                                 int fetchSize,
                                                                 int page){
        return Observable.create(subscriber -> {
            // order and keyWord pass straight through. fetchSize and page stay ints because the
            // service sends them as query parameters.
            ResponseDataWrapper<SetPointRedeemListEntity> dataWrapper = service.memberRedeemList(
                    activityId,
                    order,
                    keyWord,
                    fetchSize,
                    page);

            msgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();

        });

    }

    @Override
    public Observable<SetPointExchangeListEntity> memberExchangeList(String activityId,
                                                                     int fetchSize,
                                                                     int page) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<SetPointExchangeListEntity> dataWrapper = service.memberExchangeList(
                    activityId,
                    fetchSize,
                    page);

            msgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Object> memberExchangeGood(String orderId,
                                                 String qrCode) {
        return Observable.create(subscriber -> {
            // The item type is Object, so callers must know what data holds.
            ResponseDataWrapper<Object> dataWrapper = service.memberExchangeGood(
                    orderId,
                    qrCode);

            msgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();

        });
    }

    @Override
    public Observable<SetPointExtendEntity> activityTimeExtend(String activityId, String newDate) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<SetPointExtendEntity> dataWrapper = service.activityTimeExtend(
                    activityId,
                    newDate);
            msgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<SetPointStopEntity> activityStop(String activityId, String endTime, String message) {
        return Observable.create(subscriber -> {
            // endTime is forwarded as given, including an empty string for an immediate stop.
            ResponseDataWrapper<SetPointStopEntity> dataWrapper = service.activityStop(
                    activityId,
                    endTime,
                    message);
            msgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }


    @Override
    public Observable<SetPointListEntity> setPointActs(int status,
                                                                   int state,
                                                                   int pageSize,
                                                                   int pageNum) {
        return Observable.create(subscriber -> {
            // Arguments are forwarded in order; the service decides which query name each one goes
            // under.
            ResponseDataWrapper<SetPointListEntity> dataWrapper = service
                    .setPointActs(status,
                            state,
                            pageSize,
                            pageNum);

            msgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<SetPointDetailEntity> memberCard(){
        return Observable.create(subscriber -> {
            // Takes no arguments, so no request parameters are sent from here.
            ResponseDataWrapper<SetPointDetailEntity> dataWrapper = service
                    .memberCard();

            msgHandler.handleError(subscriber, dataWrapper);
            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }
}
