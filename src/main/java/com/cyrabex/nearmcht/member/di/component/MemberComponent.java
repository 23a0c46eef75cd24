/*
 * Declares what the member module's object graph exposes: the shared StateChangeListenerManager,
 * and one inject method for each member fragment. A fragment passes itself to the matching method
 * so its injected fields are filled from this graph.
 */
package com.cyrabex.nearmcht.member.di.component;

import com.cyrabex.nearmcht.member.base.StateChangeListenerManager;
import com.cyrabex.nearmcht.member.busi.announcement.fragment.AnnouncePreFragment;
import com.cyrabex.nearmcht.member.busi.benefits.fragment.BenefitsPreFragment;
import com.cyrabex.nearmcht.member.busi.benefits.fragment.DownloadPromotionFragment;
import com.cyrabex.nearmcht.member.busi.buy.fragment.MemberServiceFragment;
import com.cyrabex.nearmcht.member.busi.buyold.fragment.OldMemberPayResultFragment;
import com.cyrabex.nearmcht.member.busi.coupon.fragment.NewCustomersFragment;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleRedeemFragment;
import com.cyrabex.nearmcht.member.busi.notify.fragment.SpecialSaleScanRedeemFragment;
import com.cyrabex.nearmcht.member.busi.setpoint.fragment.SetPointStopFragment;

/**
 * The member module's graph (one per app, held by MemberApplication). It depends on the global
 * BaseApplicationComponent and uses MemberModule; presenters are made anew for each screen.
 */
public interface MemberComponent {

    /**
     * Lets any holder of the component fetch the manager directly, without being injected itself.
     */
    StateChangeListenerManager stateChangeListenerManager();

    /**
     * Each fragment type needs its own inject overload, because the parameter type decides which
     * fields get filled; a new fragment with injected fields needs a new method here.
     */
    void inject(AnnouncePreFragment fragment);

    void inject(BenefitsPreFragment fragment);

    void inject(DownloadPromotionFragment fragment);

    void inject(MemberServiceFragment fragment);

    void inject(OldMemberPayResultFragment fragment);

    void inject(NewCustomersFragment fragment);

    void inject(SpecialSaleRedeemFragment fragment);

    void inject(SpecialSaleScanRedeemFragment fragment);

    void inject(SetPointStopFragment fragment);
}
