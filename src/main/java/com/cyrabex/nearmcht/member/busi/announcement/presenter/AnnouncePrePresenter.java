/*
 * Drives the preview screen for a new announcement: it takes the draft from the launching Bundle,
 * renders it through the mapper, loads preview items from the repository, and on confirm submits
 * the draft and closes the screen. setView and setListener must be called before initArgs, because
 * initArgs and both inner subscribers call the view and the inherited interaction. The isCreating
 * flag is shared by createMarket and CreateSubscriber, so only one create request runs at a time.
 */
package com.cyrabex.nearmcht.member.busi.announcement.presenter;

import android.content.Context;
import android.os.Bundle;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.base.lib.utils.TouchUtil;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.base.StateChangeListenerManager;
import com.cyrabex.nearmcht.member.busi.announcement.entity.AnnounceCreateEntity;
import com.cyrabex.nearmcht.member.busi.announcement.model.AnnounceModelMapper;
import com.cyrabex.nearmcht.member.busi.announcement.repository.AnnounceRepo;
import com.cyrabex.nearmcht.member.busi.announcement.view.AnnouncePreView;
import com.cyrabex.nearmcht.member.busi.notify.entity.NotifyCouponPreEntity;

import java.util.List;

import javax.inject.Inject;

public class AnnouncePrePresenter extends BasePresenter {

    private Context context;
    private AnnounceRepo repo;
    private AnnounceModelMapper mapper;
    /**
     * Set only by initArgs from the "act_data" parcelable, and sent as is by createMarket, so it
     * stays null if initArgs never got a Bundle.
     */
    private AnnounceCreateEntity createEntity;
    private StateChangeListenerManager stateChangeListenerManager;
    private AnnouncePreView view;

    /**
     * This class only clears the cache, and only after a create succeeds, so a failed submit
     * leaves it untouched.
     */
    private Cache<AnnounceCreateEntity> actCreateEntityCache;
    // Guards against submitting the create request twice while one is in flight
    private boolean isCreating = false;

    /**
     * Built by Dagger through AnnouncePrePresenter_Factory; the view and interaction are not
     * injected and arrive later through setView and setListener.
     */
    @Inject
    AnnouncePrePresenter(Context context, AnnounceRepo repo, AnnounceModelMapper mapper, Cache<AnnounceCreateEntity> actCreateEntityCache, StateChangeListenerManager stateChangeListenerManager) {
        this.context = context;
        this.repo = repo;
        this.mapper = mapper;
        this.stateChangeListenerManager = stateChangeListenerManager;

        this.actCreateEntityCache = actCreateEntityCache;
    }

    @Override
    public void create() {
        super.create();
        NearStatistic.onSdkEventWithAccountRole(context, "NOTICE_PREVIEW_PAGE");
    }

    public void setView(AnnouncePreView view) {
        this.view = view;
    }

    /**
     * A null Bundle does nothing. A Bundle without "act_data" shows a parameter error and finishes
     * the activity. Otherwise the draft is rendered before the preview request starts.
     */
    public void initArgs(Bundle bundle) {
        NearStatistic.onSdkEvent(context, "NOTIFY_ACTIVITY_PREVIEW_COUNT");

        if (bundle != null) {
            createEntity = bundle.getParcelable("act_data");
            if (createEntity == null) {
                view.showToast(context.getString(R.string.outreach_param_error));
                interaction.finishActivity();
            } else {
                view.renderPreData(mapper.transfer(createEntity));

                getPreviewData();
            }
        }
    }

    /**
     * Progress shown here is hidden in PreviewSubscriber.onFinally.
     */
    public void getPreviewData() {
        view.showProgress();
        addSubscription(repo.announcePreConfig().compose(ReactiveExecutor.<List<NotifyCouponPreEntity.PreShow>>asycTransformer())
                .subscribe(new PreviewSubscriber(context)));
    }

    /**
     * A fast double tap is dropped silently, and a tap during a running create shows an
     * in-progress toast. Only after both checks is the confirm event counted.
     */
    public void createMarket() {
        if (TouchUtil.isFastDoubleClick()) {
            return;
        }

        if (isCreating) {
            view.showToast(context.getString(R.string.outreach_create_ing));
            return;
        }

        NearStatistic.onSdkEvent(context, "NOTIFY_ACTIVITY_CONFIRM_COUNT");

        // Cleared in CreateSubscriber.onFinally, so later taps hit the guard above until the
        // request ends.
        isCreating = true;
        view.showLoading();
        addSubscription(repo.announceCreate(createEntity).compose(ReactiveExecutor.<String>asycTransformer())
                .subscribe(new CreateSubscriber(context)));
    }

    /**
     * Writes the field inherited from BasePresenter; initArgs and the create success path call
     * finishActivity on it.
     */
    public void setListener(Interaction interaction) {
        this.interaction = interaction;
    }

    private void clearCache() {
        actCreateEntityCache.clear();
    }

    @Override
    public void destroy() {
        super.destroy();
        NearStatistic.onEvent(context, "MEMBER_PREVIEW_BACK_COUNT");
    }

    /**
     * Takes the new id from onNext into onCreateSuccess; onFinally undoes the loading state and
     * flag set in createMarket.
     */
    class CreateSubscriber extends DefaultSubscriber<String> {
        public CreateSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(String id) {
            onCreateSuccess(id);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if (e != null && e.getMessage() != null) {
                view.showToast(e.getMessage());
            }
        }

        @Override
        protected void onFinally() {
            super.onFinally();

            view.hideLoading();
            isCreating = false;
        }

        /**
         * Listeners are told an announcement was created after the cache is cleared and before the
         * activity is finished.
         */
        public void onCreateSuccess(String id) {
            super.onNext(id);

            view.showToast(context.getString(R.string.common_create_success));
            clearCache();
            stateChangeListenerManager.notifyActCreated();
            interaction.finishActivity();
        }
    }

    /**
     * Success renders the items and hides the error page; failure shows the message and reveals
     * the error page, with the same retry text in both cases.
     */
    class PreviewSubscriber extends DefaultSubscriber<List<NotifyCouponPreEntity.PreShow>> {
        public PreviewSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(List<NotifyCouponPreEntity.PreShow> preShows) {
            onPreviewLoaded(preShows);
        }

        public void onPreviewLoaded(List<NotifyCouponPreEntity.PreShow> list) {
            super.onNext(list);
            view.renderPreShow(list);
            view.setErrorPageVisible(false, context.getString(R.string.common_net_error_retry));
        }

        @Override
        protected void onFinally() {
            super.onFinally();
            view.hideProgress();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            view.showError(e.getMessage());
            view.setErrorPageVisible(true, context.getString(R.string.common_net_error_retry));
        }
    }
}
