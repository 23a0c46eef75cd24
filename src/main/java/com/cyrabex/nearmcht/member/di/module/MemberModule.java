/*
 * Supplies the member module's repositories and the announcement draft cache, each built from the
 * Context it is handed. The factory classes beside it call these methods once for every request.
 * Nothing is kept between calls, so each caller gets a fresh object.
 */
package com.cyrabex.nearmcht.member.di.module;

import android.content.Context;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.cache.sp.SpCacheFactory;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.cyrabex.nearmcht.member.busi.announcement.repository.AnnounceRepo;
import com.cyrabex.nearmcht.member.busi.announcement.repository.AnnounceRepoImp;
import com.cyrabex.nearmcht.member.busi.benefits.repository.BenefitsRepo;
import com.cyrabex.nearmcht.member.busi.benefits.repository.BenefitsRepoImpl;
import com.cyrabex.nearmcht.member.busi.buy.repository.BuyServiceRepo;
import com.cyrabex.nearmcht.member.busi.buy.repository.BuyServiceRepoImp;
import com.cyrabex.nearmcht.member.busi.coupon.repository.CouponRepo;
import com.cyrabex.nearmcht.member.busi.coupon.repository.CouponRepoImpl;
import com.cyrabex.nearmcht.member.busi.notify.repository.NotifyRepo;
import com.cyrabex.nearmcht.member.busi.notify.repository.NotifyRepoImp;
import com.cyrabex.nearmcht.member.busi.setpoint.repository.SetPointRepo;
import com.cyrabex.nearmcht.member.busi.setpoint.repository.SetPointRepoImp;

/**
 * The member module's repositories and caches. Each repository is made on request, so it picks up
 * the server URL in force at that moment.
 */
public class MemberModule {

    /**
     * Returns a new AnnounceRepoImp on each call, so two screens asking at once hold two separate
     * repositories built on the same context.
     */
    AnnounceRepo provideAnnounceRepo(Context context) {
        return new AnnounceRepoImp(context);
    }

    /**
     * Like the other repository methods, this only passes the context to the implementation's
     * constructor; the interface type is what callers ask for.
     */
    BenefitsRepo provideBenefitsRepo(Context context) {
        return new BenefitsRepoImpl(context);
    }

    BuyServiceRepo provideBuyServiceRepo(Context context) {
        return new BuyServiceRepoImp(context);
    }

    CouponRepo provideCouponRepo(Context context) {
        return new CouponRepoImpl(context);
    }

    NotifyRepo provideNotifyRepo(Context context) {
        return new NotifyRepoImp(context);
    }

    SetPointRepo provideSetPointRepo(Context context) {
        return new SetPointRepoImp(context);
    }

    /** The announcement draft the create screens keep until it is published. */
    Cache<AnnounceCreateEntity> provideAnnounceCreateCache(Context context) {
        // The entity class tells the cache what type to store and read back, and the key names the
        // stored entry. Every cache built with this key reaches the same saved draft, so changing
        // the key would lose drafts already saved under the old one.
        return SpCacheFactory.entityCache(context, AnnounceCreateEntity.class)
                .setCacheKey("cache_announce_create_entity")
                .buildCache();
    }
}
