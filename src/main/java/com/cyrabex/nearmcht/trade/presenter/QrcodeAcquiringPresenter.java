/*
 * Drives the money-collection page. `create()` reads the supported pay types from the cached app
 * config into `cashCollectionTypes` and renders one button per special type plus a final
 * go-collect button, each tagged with its `CashCollectionType`. `collectMoney` turns a chosen type
 * into the list of types to offer, then shows either the scan view or the QR-code view depending
 * on a stored mode flag. `tradeFinish` opens the result screen. `setView` has to be called before
 * `create()`, because `create()` and later calls use the view.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyrabex.base.lib.cache.Cache;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.NetUtil;
import com.cyrabex.base.lib.utils.ResourceUtil;
import com.cyrabex.base.lib.utils.ScreenUtil;
import com.cyrabex.essential.R;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.model.AppConfigModel;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.trade.activity.PayResultActivity;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.view.QrcodeAcquiringView;
import com.cyrabex.nearmcht.trade.widget.PayButtonView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class QrcodeAcquiringPresenter extends BasePresenter {
    private SpManager spManager;
    private Context context;
    private QrcodeAcquiringView view;
    private UserCache userCache;
    private Cache<AppConfigModel> appConfigCache;
    /**
     * Filled only by `createCollectionButtons`, which appends entries. Each `create()` call
     * therefore adds the configured types again, and `collectMoney` reads the list for its default
     * branch.
     */
    private List<CashCollectionType> cashCollectionTypes = new ArrayList<>();

    @Inject
    public QrcodeAcquiringPresenter(Context context, UserCache userCache, Cache<AppConfigModel> appConfigCache, SpManager spManager) {
        this.context = context;
        this.spManager = spManager;
        this.userCache = userCache;
        this.appConfigCache = appConfigCache;
    }

    public void setView(QrcodeAcquiringView view) {
        this.view = view;
    }

    @Override
    public void create() {
        super.create();
        NearStatistic.onSdkEventWithAccountRole(context, "START_COLLECTION_PAGE");
        view.setCurrency(userCache.getCurrencySymbol());
        view.renderCollectionBtns(createCollectionButtons());
    }

    public void closePage() {
        interaction.finishActivity();
    }

    /**
     * Without network only a dialog is shown and neither pay view opens. QQ and UnionPay each
     * yield a one-element list. Any other type yields the configured types minus those two: config
     * [QQ_PAY, UNION_PAY, X] gives [X].
     */
    public void collectMoney(CashCollectionType type, String money) {
        if (!NetUtil.isNetAvailable(context)) {
            interaction.showSingleBtnDialog("", context.getString(R.string.network_err_please_check), context.getString(R.string.i_know_it), null);
        } else {
            List<CashCollectionType> collectionTypes = new ArrayList<>();
            switch (type) {
                case PAY_TYPE_QQ_PAY:
                    collectionTypes.add(CashCollectionType.PAY_TYPE_QQ_PAY);
                    break;
                case PAY_TYPE_UNION_PAY:
                    collectionTypes.add(CashCollectionType.PAY_TYPE_UNION_PAY);
                    break;
                case PAY_TYPE_UNKNOWN:
                default:
                    // The list is copied so the removals below leave `cashCollectionTypes` intact.
                    // `remove(Object)` drops only the first match, so a duplicated QQ or UnionPay
                    // entry in the config would leave one copy behind.
                    collectionTypes = new ArrayList<>(cashCollectionTypes);
                    collectionTypes.remove(CashCollectionType.PAY_TYPE_QQ_PAY);
                    collectionTypes.remove(CashCollectionType.PAY_TYPE_UNION_PAY);
                    break;
            }
            if (isScanPayMode()) {
                view.showScanPayView(collectionTypes, money);
            } else {
                view.showQrcodePayView(collectionTypes, money);
            }
        }
    }

    private boolean isScanPayMode() {
        // A missing key defaults to 1, so scan mode is the default; any other stored int selects
        // the QR-code view.
        return spManager.getInt("last_cash_collection_mode", 1) == 1;
    }

    private List<View> createCollectionButtons() {
        List<View> viewList = new ArrayList<>();

        // The cached config is dereferenced directly, so a config must already be cached before
        // `create()`.
        List<String> payTypeNameList = appConfigCache.get().getSupportPayType();

        // On a null or empty list only a toast is shown. The empty button list is still rendered,
        // and `cashCollectionTypes` stays empty, so the default branch of `collectMoney` then
        // offers no types.
        if(payTypeNameList != null && payTypeNameList.size() != 0){
            for (String payTypeName : payTypeNameList) {
                cashCollectionTypes.add(CashCollectionType.from(payTypeName));
            }

            if (cashCollectionTypes.contains(CashCollectionType.PAY_TYPE_QQ_PAY)) {
                viewList.add(createQqPayButton());
            }

            if (cashCollectionTypes.contains(CashCollectionType.PAY_TYPE_UNION_PAY)) {
                viewList.add(createUnionPayButton());
            }

            // Button order is QQ, then UnionPay, with go-collect always last when the config is
            // non-empty.
            viewList.add(createGoCollectButton());
        } else {
            view.showToast("the support pay type is empty, please login in again and retry.");
        }

        return viewList;
    }

    private View createGoCollectButton() {
        PayButtonView payButtonView = new PayButtonView(context);
        payButtonView.setSelected(true);
        payButtonView.setSplitLineVisible(false);
        payButtonView.setBackgroundResource(com.cyrabex.nearmcht.trade.R.drawable.selector_orange_solid_corner_btn);
        payButtonView.setRightDra(com.cyrabex.nearmcht.trade.R.drawable.selector_go_collect_drawable);
        payButtonView.setText(context.getString(com.cyrabex.nearmcht.trade.R.string.common_go_collection));
        payButtonView.setTextBold();
        payButtonView.setTextColor(ResourceUtil.getColorStateList(context.getResources(), com.cyrabex.nearmcht.trade.R.color.selector_white_gray));
        // Unit 0 is `TypedValue.COMPLEX_UNIT_PX`, which matches `getDimension`, since that method
        // already returns pixels.
        payButtonView.setTextSize(0, context.getResources().getDimension(com.cyrabex.nearmcht.trade.R.dimen.typography_f17));
        // The `PAY_TYPE_UNKNOWN` tag sends this button through the default branch of
        // `collectMoney`.
        payButtonView.setTag(CashCollectionType.PAY_TYPE_UNKNOWN);
        return payButtonView;
    }

    private View createQqPayButton() {
        PayButtonView payTypeView = new PayButtonView(context);
        payTypeView.setSelected(true);
        payTypeView.setTextVisible(false);
        payTypeView.setBackgroundResource(com.cyrabex.nearmcht.trade.R.drawable.shape_white_corner_solid);
        payTypeView.setRightDra(com.cyrabex.nearmcht.trade.R.drawable.selector_qq_pay_drawable);
        payTypeView.setTag(CashCollectionType.PAY_TYPE_QQ_PAY);
        payTypeView.setSplitLineVisible(false);
        // Fixed 64dp-wide, full-height icon button with an 8dp gap on its right.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 64f), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = ScreenUtil.dip2px(context, 8f);
        payTypeView.setLayoutParams(layoutParams);
        return payTypeView;
    }

    private View createUnionPayButton() {
        PayButtonView unionPay = new PayButtonView(context);
        unionPay.setSelected(true);
        unionPay.setTextVisible(false);
        unionPay.setSplitLineVisible(false);
        unionPay.setBackgroundResource(com.cyrabex.nearmcht.trade.R.drawable.shape_white_corner_solid);
        unionPay.setRightDra(com.cyrabex.nearmcht.trade.R.drawable.selector_union_pay_drawable);
        unionPay.setTag(CashCollectionType.PAY_TYPE_UNION_PAY);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ScreenUtil.dip2px(context, 64f), ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.rightMargin = ScreenUtil.dip2px(context, 8f);
        unionPay.setLayoutParams(layoutParams);
        return unionPay;
    }

    /**
     * The result screen opens for both outcomes; the entered amount is cleared only on success, so
     * a failed amount stays for a retry.
     */
    public void tradeFinish(boolean success, TradeModel tradeModel) {
        interaction.startNearActivity(PayResultActivity.getIntent(context, success, tradeModel));
        if (success) {
            view.clearInputMoney();
        }
    }
}
