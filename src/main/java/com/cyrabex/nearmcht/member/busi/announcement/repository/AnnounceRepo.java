/*
 * Declares the announcement data source as RxJava Observables for reading rules, list pages,
 * summaries and preview items, and for creating or changing announcements. AnnounceRepoImp backs
 * it with network calls.
 */
package com.cyrabex.nearmcht.member.busi.announcement.repository;

import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceListEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceRuleEntity;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceSummaryEntity;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponPreEntity;

import java.util.List;

import rx.Observable;

public interface AnnounceRepo {

    public Observable<AnnounceRuleEntity> announceCreateRule();

    public Observable<AnnounceListEntity> announceList(int size, int page);

    public Observable<AnnounceSummaryEntity> announceSummary();

    /**
     * Emits the created announcement's id, not the entity.
     */
    public Observable<String> announceCreate(AnnounceCreateEntity entity);

    public Observable<Boolean> announceChange(String actId, String type);

    public Observable<List<NotifyCouponPreEntity.PreShow>> announcePreConfig();
}
