/*
 * Loads the shop's current benefit detail and shows it with the text passed at launch or, if that
 * is empty, the text already on the server. It publishes that text on request. init must run after
 * setView, since it uses the view at once. publish chooses between modify and create from the
 * detail that init stored, so a publish before that load succeeds always creates. On success the
 * host gets RESULT_OK and is finished; failures are shown and leave the screen open.
 */
package com.cyrabex.nearmcht.member.busi.benefits.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.benefits.entity.BenefitsDetailEntity;
import com.cyrabex.nearmcht.member.busi.benefits.repository.BenefitsRepo;
import com.cyrabex.nearmcht.member.busi.benefits.view.BenefitsPreView;

import javax.inject.Inject;

/**
 * Shows the member benefit text the merchant wrote (launch bundle "content") as members will see it
 * on the shop's card, then publishes it: created when the shop has no benefit yet, else edited.
 */
public class BenefitsPrePresenter extends BasePresenter {
    public static final String ARG_CONTENT = "content";

    private Context context;
    private BenefitsRepo benefitsRepo;
    private ExecutorTransformer executorTransformer;
    private BenefitsPreView view;
    private String content;
    private BenefitsDetailEntity detail;

    @Inject
    BenefitsPrePresenter(Context context, BenefitsRepo benefitsRepo, ExecutorTransformer executorTransformer) {
        this.context = context;
        this.benefitsRepo = benefitsRepo;
        this.executorTransformer = executorTransformer;
    }

    /**
     * Packs the text under ARG_CONTENT so init can read it back from the same bundle; a null or
     * empty text is later replaced by the server text.
     */
    public static Bundle getArguments(String content) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_CONTENT, content);
        return bundle;
    }

    public void setView(BenefitsPreView view) {
        this.view = view;
    }

    public void init(Bundle bundle) {
        // A null bundle is treated like an empty text rather than an error.
        content = bundle == null ? null : bundle.getString(ARG_CONTENT);
        view.showLoading();
        addSubscription(benefitsRepo.memberRightDetail()
                .compose(executorTransformer.<BenefitsDetailEntity>transformer())
                .subscribe(new DefaultSubscriber<BenefitsDetailEntity>(context) {
                    @Override
                    public void onNext(BenefitsDetailEntity entity) {
                        // Kept for publish, which needs its id to choose modify over create.
                        detail = entity;
                        // Example: launched with "" and server text "Free tea", "Free tea" is
                        // shown and becomes what publish sends; launched with "Buy one get one",
                        // the launch text wins.
                        if (TextUtils.isEmpty(content)) {
                            content = entity.content;
                        }
                        view.renderPreData(entity.life, entity.title, content);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showError(e.getMessage());
                    }

                    @Override
                    protected void onFinally() {
                        // Ends the loading indicator started at the top of init.
                        view.hideLoading();
                    }
                }));
    }

    public void publish() {
        // Stops an empty publish, for example when init's load failed and no text came from the
        // launch bundle.
        if (TextUtils.isEmpty(content)) {
            view.showToast(context.getString(R.string.data_error_please_retry));
            return;
        }
        view.showLoadToast(context.getString(R.string.member_publishing));
        // Example: a detail with id "42" leads to memberRightModify("42", "1", content); a null
        // detail or an empty id leads to memberRightCreate(content).
        boolean edit = detail != null && !TextUtils.isEmpty(detail.id);
        addSubscription((edit ? benefitsRepo.memberRightModify(detail.id, "1", content)
                : benefitsRepo.memberRightCreate(content))
                .compose(executorTransformer.transformer())
                .subscribe(new DefaultSubscriber<Object>(context) {
                    @Override
                    public void onNext(Object o) {
                        view.loadToastSuccess();
                        // The result is set before finishing so the caller receives RESULT_OK.
                        interaction.setActivityResult(Activity.RESULT_OK, null);
                        interaction.finishActivity();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.loadToastFail();
                        view.showToast(e.getMessage());
                    }
                }));
    }
}
