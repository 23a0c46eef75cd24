/*
 * Drives a card-collection screen: create fills the view with the user's currency symbol and a
 * single swipe-card button, and collectMoney turns an entered amount into a card-swipe request
 * after checking device support and network. The amount is kept in pendingAmount so that, when the
 * swipe layer reports a missing phone-state permission, requestPhoneStatePermission can run
 * collectMoney again with the same amount once the permission is granted. setView must be called
 * before create, because create and every callback write to the view.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.Manifest;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import com.cyrabex.base.lib.utils.DeviceUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.NetUtil;
import com.cyrabex.base.lib.utils.ResourceUtil;
import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.essential.utils.PermissionUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.util.TradeUtil;
import com.cyrabex.nearmcht.trade.view.CardAcquiringView;
import com.cyrabex.nearmcht.trade.widget.PayButtonView;
import com.cyrabex.swipe.base.ISwipeCardManager;
import com.cyrabex.swipe.base.SwipeResult;

import java.util.Collections;

import javax.inject.Inject;

public class CardAcquiringPresenter extends BasePresenter {
    private Context context;
    private CardAcquiringView view;
    private UserCache userCache;
    /**
     * Last amount passed to collectMoney with the swipe-card type, read back only by the
     * permission-granted retry; a newer collectMoney call replaces the amount that a pending retry
     * will use.
     */
    private String pendingAmount;

    @Inject
    public CardAcquiringPresenter(Context context, UserCache userCache) {
        this.context = context;
        this.userCache = userCache;
    }

    public void setView(CardAcquiringView view) {
        this.view = view;
    }

    @Override
    public void create() {
        super.create();

        view.setCurrency(userCache.getCurrencySymbol());
        // The list always holds exactly one button, tagged with
        // CashCollectionType.PAY_TYPE_SWIPING_CARD, the only type collectMoney acts on.
        view.renderCollectionBtns(Collections.singletonList(createCollectionButton()));
    }

    public void closePage() {
        interaction.finishActivity();
    }

    public void collectMoney(CashCollectionType payType, String amount) {
        if (payType != null && payType == CashCollectionType.PAY_TYPE_SWIPING_CARD) {
            pendingAmount = amount;
            NearLogger.i("start card collection(%s)", amount);

            // Checks run in a fixed order: device support first, then network, and only then the
            // swipe call. Each failure shows a message and stops, and the amount stays saved in
            // pendingAmount either way.
            if (!DeviceUtil.isSupportSwipeCard()) {
                view.showToast(context.getString(R.string.acquire_unsupport_paytype));
            } else if (!NetUtil.isNetAvailable(context)) {
                interaction.showSingleBtnDialog("", context.getString(com.cyrabex.essential.R.string.network_err_please_check)
                        , context.getString(com.cyrabex.essential.R.string.i_know_it), null);
            } else {
                ISwipeCardManager swipeCardManager = TradeUtil.getSwipeCardInstance(context);
                String[] location = userCache.getLocation();
                // The amount string is converted by MoneyUtil before the call, and the first two
                // entries of the cached location are passed as separate arguments.
                swipeCardManager.swipeCard(context, MoneyUtil.convertToUnitPrice(amount, context)
                        , location[0], location[1], new SwipeCardResultCallback(context) {
                            @Override
                            public void onCommonFail(String msg) {
                                // A null or empty failure message is dropped, so no blank toast
                                // appears.
                                if (!TextUtils.isEmpty(msg)) {
                                    view.showToast(msg);
                                }
                            }

                            @Override
                            public void onPhoneStatePermissionDeny() {
                                requestPhoneStatePermission();
                            }

                            @Override
                            public void onSuccess(SwipeResult result) {
                                // The base callback handles the result first, and the input is
                                // cleared only after that, so the entered amount stays in place on
                                // failure.
                                super.onSuccess(result);
                                view.clearInputMoney();
                            }
                        });
            }
        } else {
            NearLogger.e("the collect button is null.");
            view.showToast(context.getString(R.string.acquire_unsupport_paytype));
        }
    }

    private void requestPhoneStatePermission() {
        interaction.requestPermission(PermissionUtil.REQUEST_PERMISSION_PHONE_STATE
                , new String[]{Manifest.permission.READ_PHONE_STATE}, new Interaction.RequestPermissionCallback() {
                    @Override
                    public void onPermissionGranted(int requestCode) {
                        // Re-enters collectMoney from the top, so device support and network are
                        // checked again before the retried swipe.
                        collectMoney(CashCollectionType.PAY_TYPE_SWIPING_CARD, pendingAmount);
                    }

                    @Override
                    public void onPermissionDeny(int requestCode) {
                        view.showToast("权限被禁止，请前往'设置 -> 应用'中开启！");
                    }
                });
    }

    private View createCollectionButton() {
        PayButtonView buttonView = new PayButtonView(context);
        buttonView.setSelected(true);
        buttonView.setSplitLineVisible(false);
        buttonView.setBackgroundResource(R.drawable.selector_orange_gray);
        buttonView.setText(context.getString(R.string.common_go_collection));
        buttonView.setTextColor(ResourceUtil.getColor(context.getResources(), R.color.palette_white));
        // getDimension already returns pixels, so the size is applied in px; passing it as sp
        // would scale it a second time.
        buttonView.setTextSize(TypedValue.COMPLEX_UNIT_PX
                , context.getResources().getDimension(R.dimen.typography_f17));
        buttonView.setTag(CashCollectionType.PAY_TYPE_SWIPING_CARD);
        return buttonView;
    }

}
