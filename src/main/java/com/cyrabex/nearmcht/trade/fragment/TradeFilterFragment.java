/*
 * Shows the trade filter screen and forwards every row tap, reset and confirm to the injected
 * presenter. The presenter draws the screen back through renderCondition and opens the trade type
 * picker through showTradeTypeDialog. Click listeners are wired in onCreateView, but the presenter
 * is only fetched in onActivityCreated, so each listener reads the presenter field when it is
 * clicked rather than when it is set up. The host activity must implement both Interaction and
 * TradeFilterInteraction. A time range chosen on FilterTimeActivity comes back through
 * onActivityResult.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.model.shopmanager.ShopModel;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.activity.FilterTimeActivity;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.presenter.TradeFilterPresenter;
import com.cyrabex.nearmcht.trade.view.TradeFilterView;

import java.util.List;

/**
 * The trade filter screen: shop, operator, trade type and time rows, reset and confirm.
 */
public class TradeFilterFragment extends BaseFragment<TradeFilterPresenter> implements TradeFilterView {
    /**
     * Null until onActivityCreated runs, and onDestroy checks for that case.
     */
    private TradeFilterPresenter presenter;
    /**
     * Kept so that renderCondition can find the rows after inflation; the row methods require
     * onCreateView to have run first.
     */
    private View root;

    public static TradeFilterFragment getInstance() {
        return new TradeFilterFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        root = inflater.inflate(R.layout.trade_fragment_filter, container, false);
        root.findViewById(R.id.iv_filter_back).setOnClickListener(v -> getActivity().finish());
        root.findViewById(R.id.tv_filter_shop).setOnClickListener(v -> presenter.clickShop());
        root.findViewById(R.id.tv_filter_operator).setOnClickListener(v -> presenter.clickOperator());
        root.findViewById(R.id.tv_filter_trade_type).setOnClickListener(v -> presenter.clickTradeType());
        root.findViewById(R.id.tv_filter_time).setOnClickListener(v -> presenter.clickTime());
        root.findViewById(R.id.btn_filter_reset).setOnClickListener(v -> presenter.reset());
        root.findViewById(R.id.btn_filter_confirm).setOnClickListener(v -> presenter.confirm());
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenter comes from the dependency graph here rather than in onCreateView, so it is
        // only bound once the host activity exists for the casts below.
        presenter = getComponent(TradeComponent.class).tradeFilterPresenter();
        presenter.setView(this);
        // Both casts throw ClassCastException if the host activity does not implement Interaction
        // and TradeFilterInteraction.
        presenter.setInteraction((Interaction) getActivity());
        presenter.setFilterInteraction((TradeFilterInteraction) getActivity());
        // Runs last because init may render through the view and interactions set just above.
        presenter.init();
    }

    public TradeFilterPresenter getPresenter() {
        return presenter;
    }

    /**
     * Lets the host activity pass a choice made on another screen to the presenter; it requires
     * onActivityCreated to have run.
     */
    public void chooseAllShop() {
        presenter.chooseAllShop();
    }

    public void chooseShop(ShopModel shopModel) {
        presenter.chooseShop(shopModel);
    }

    public void chooseOperator(int position) {
        presenter.chooseOperator(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, a foreign request code or a missing intent leaves the current time
        // unchanged.
        if (requestCode == FilterTimeActivity.REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
            presenter.setTime(data.getStringExtra(FilterTimeActivity.START_TIME), data.getStringExtra(FilterTimeActivity.END_TIME));
        }
    }

    @Override
    public void renderCondition(String shopName, String operatorName, String tradeTypeName, String startTime, String endTime) {
        row(R.id.tv_filter_shop, R.string.trade_filter_shop, shopName);
        row(R.id.tv_filter_operator, R.string.trade_filter_operator, operatorName);
        row(R.id.tv_filter_trade_type, R.string.trade_filter_trade_type, tradeTypeName);
        // An empty start time shows the "recent" label; otherwise start S and end E read "S ~ E".
        row(R.id.tv_filter_time, R.string.trade_filter_time, TextUtils.isEmpty(startTime)
                ? getString(R.string.trade_time_recent) : startTime + " ~ " + endTime);
    }

    /**
     * Writes the label, a full-width colon and the value, so a null value shows the label with an
     * empty value and never the text "null".
     */
    private void row(int id, int label, String value) {
        ((TextView) root.findViewById(id)).setText(getString(label) + "：" + (value == null ? "" : value));
    }

    @Override
    public void showTradeTypeDialog(int selected, List<String> names) {
        // The entry at index selected is shown checked, and a tap closes the dialog before the
        // presenter receives the chosen index.
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(names.toArray(new String[0]), selected, (dialog, which) -> {
                    dialog.dismiss();
                    presenter.selectTradeType(which);
                }).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the fragment can be destroyed before onActivityCreated ever set the
        // presenter.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
