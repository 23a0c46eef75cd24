/*
 * Implements BenefitsRepo over the Retrofit BenefitsService created from RetrofitCreatorFactory.
 * Each synchronous service call is wrapped in Observable.create, so the request runs when the
 * observable is subscribed. Every method follows the same shape: call the service, let the
 * NetMsgHandler inspect the response with the subscriber, then emit response.data and complete.
 */
package com.cyrabex.nearmcht.member.busi.benefits.repository;

import android.content.Context;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.benefits.entity.BenefitsDetailEntity;

import java.util.List;

import rx.Observable;

public class BenefitsRepoImpl implements BenefitsRepo {
    private BenefitsService service;
    private NetMsgHandler msgHandler;

    /**
     * The service and message handler are created once per repository and shared by all four
     * operations.
     */
    public BenefitsRepoImpl(Context context) {
        service = RetrofitCreatorFactory.createOCyrabexInstance().getService(BenefitsService.class);
        msgHandler = NetMsgHandler.getHandler(context);
    }

    @Override
    public Observable<List<String>> memberRightRule(String content) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<List<String>> response = service.memberRightRule();
            // The handler is handed both the subscriber and the raw response before any value is
            // emitted.
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable memberRightCreate(String content) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper response = service.memberRightCreate(content);
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable memberRightModify(String id, String status, String content) {
        return Observable.create(subscriber -> {
            // id, status and content are passed straight through as the form fields of the edit
            // request.
            ResponseDataWrapper response = service.memberRightModify(id, status, content);
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<BenefitsDetailEntity> memberRightDetail() {
        return Observable.create(subscriber -> {
            // The detail response is typed, so response.data is emitted as a BenefitsDetailEntity
            // rather than a raw object.
            ResponseDataWrapper<BenefitsDetailEntity> response = service.memberRightDetail();
            msgHandler.handleError(subscriber, response);
            subscriber.onNext(response.data);
            subscriber.onCompleted();
        });
    }
}
