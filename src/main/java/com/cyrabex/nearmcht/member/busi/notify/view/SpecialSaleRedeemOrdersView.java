package com.cyrabex.nearmcht.member.busi.notify.view;

import com.cyrabex.base.lib.mvp.view.BaseListView;
import com.cyrabex.nearmcht.member.busi.order.model.SsRedeemOrderViewModel;

import java.util.List;

public interface SpecialSaleRedeemOrdersView extends BaseListView {

    /** Told when the explain dialog has been seen. */
    interface ExplainDialogListener {
        void onShowed(Object dialog);
    }

    void startRefresh();

    void showExplainDialog(ExplainDialogListener listener);

    void renderList(List<SsRedeemOrderViewModel> orders);

    /** count new rows were put in at position. */
    void insertItem(int position, int count);

    void showLoading();

    void hideLoading();
}
