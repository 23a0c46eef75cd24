/*
 * Implements AnnounceRepo by calling the synchronous Retrofit methods of AnnounceService inside
 * Observable.create, so each request runs when the Observable is subscribed, on the subscribing
 * thread. Every method calls the service, passes the subscriber and the response wrapper to
 * NetMsgHandler.handleError, then emits one value and completes. The caller chooses threading, as
 * AnnouncePrePresenter does by composing with ReactiveExecutor.asycTransformer.
 */
package com.cyrabex.nearmcht.member.busi.announcement.repository;

import android.content.Context;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceListEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceRuleEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceSummaryEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponPreEntity;

import java.util.List;

import rx.Observable;

public class AnnounceRepoImp implements AnnounceRepo {

    private AnnounceService service;
    private NetMsgHandler msgHandler;

    /**
     * The service comes from RetrofitCreatorFactory.createOCyrabexInstance, and the message
     * handler is looked up once from the Context.
     */
    public AnnounceRepoImp(Context context) {
        service = RetrofitCreatorFactory.createOCyrabexInstance().getService(AnnounceService.class);
        msgHandler = NetMsgHandler.getHandler(context);
    }

    @Override
    public Observable<AnnounceRuleEntity> announceCreateRule() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<AnnounceRuleEntity> dataWrapper = service.notifyMarketRule();
            // The value below is emitted after handleError returns, so what the subscriber sees
            // for a failed response depends on that handler.
            msgHandler.handleError(subscriber, dataWrapper);

            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<AnnounceListEntity> announceList(int size, int page) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<AnnounceListEntity> dataWrapper = service.notifyMarketList(size, page);
            msgHandler.handleError(subscriber, dataWrapper);

            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<AnnounceSummaryEntity> announceSummary() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<AnnounceSummaryEntity> dataWrapper = service.notifyMarketSummary();
            msgHandler.handleError(subscriber, dataWrapper);

            subscriber.onNext(dataWrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<String> announceCreate(AnnounceCreateEntity entity) {
        return Observable.create(subscriber -> {
            // Only the start time, end time and content come from the entity, and the end time
            // fills the expire_time field. The title and bg_url fields are sent empty, and only
            // the id of the returned data is emitted.
            ResponseDataWrapper<AnnounceCreateEntity> dataWrapper = service.notifyMarketCreate("", entity.getStart_time(), entity.getEnd_time(), "", entity.getContent());
            msgHandler.handleError(subscriber, dataWrapper);

            subscriber.onNext(dataWrapper.data.id);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> announceChange(String actId, String type) {
        return Observable.create(subscriber -> {
            // The response data is not read; true is emitted once handleError returns.
            ResponseDataWrapper<AnnounceCreateEntity> dataWrapper = service.notifyMarketChange(actId, type);
            msgHandler.handleError(subscriber, dataWrapper);

            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<NotifyCouponPreEntity.PreShow>> announcePreConfig() {
        return Observable.create(subscriber -> {
            // The list is emitted as returned; AnnouncePrePresenter hands it to renderPreShow.
            ResponseDataWrapper<List<NotifyCouponPreEntity.PreShow>> responseDataWrapper = service.marketPreConfig();
            msgHandler.handleError(subscriber, responseDataWrapper);

            subscriber.onNext(responseDataWrapper.data);
            subscriber.onCompleted();
        });
    }
}
