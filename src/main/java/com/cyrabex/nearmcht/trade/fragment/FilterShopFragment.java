/*
 * Shows an "all shops" entry and the merchant's shops, and routes every tap to
 * FilterShopPresenter. The presenter drives the view back through setData, notifyListDataChanged,
 * setAllShopViewSelected and the error page methods. The list and the presenter share one List of
 * ShopModel. The presenter can flip isSelected flags and then call notifyListDataChanged to
 * redraw.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrabex.essential.model.shopmanager.ShopModel;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.presenter.FilterShopPresenter;
import com.cyrabex.nearmcht.trade.view.FilterShopView;
import com.cyrabex.nearmcht.trade.view.TradeFilterView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shop panel of the trade filter: "all shops" and the merchant's shops.
 */
public class FilterShopFragment extends BaseFragment<FilterShopPresenter> implements FilterShopView {
    private FilterShopPresenter presenter;
    private ListView listView;
    private TextView allShop;
    private TextView errorView;
    /**
     * Starts empty so notifyListDataChanged works before any setData.
     */
    private List<ShopModel> shops = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static FilterShopFragment getInstance() {
        return new FilterShopFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_choose_list, container, false);
        ((TextView) root.findViewById(R.id.tv_choose_title)).setText(R.string.trade_filter_shop);
        listView = (ListView) root.findViewById(R.id.lv_choose);
        allShop = (TextView) root.findViewById(R.id.tv_choose_all);
        // The same choose-list layout also serves FilterOperatorFragment, which leaves this entry
        // hidden.
        allShop.setVisibility(View.VISIBLE);
        errorView = (TextView) root.findViewById(R.id.tv_choose_error);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        listView.setAdapter(adapter);
        // The listeners read presenter only when tapped, after onActivityCreated has set it.
        listView.setOnItemClickListener((parent, view, position, id) -> presenter.clickShopListItem(position));
        allShop.setOnClickListener(v -> presenter.clickAllShop());
        errorView.setOnClickListener(v -> presenter.clickErrorView());
        root.findViewById(R.id.iv_choose_back).setOnClickListener(v -> presenter.clickBackBtn());
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched here because the host activity is needed both for the graph and as the
        // interaction. setView and setInteraction come before init().
        presenter = getComponent(TradeComponent.class).filterShopPresenter();
        presenter.setView(this);
        presenter.setInteraction((TradeFilterView.TradeFilterInteraction) getActivity());
        presenter.init();
    }

    @Override
    public void setErrorPageVisible(boolean visible) {
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setErrorPageVisible(boolean visible, String msg) {
        // The text is set before the visibility change, so the error view never shows the old
        // message.
        errorView.setText(msg);
        setErrorPageVisible(visible);
    }

    @Override
    public void setData(List<ShopModel> shops) {
        // Keeps the caller's list itself, so later changes to its items show on the next
        // notifyListDataChanged.
        this.shops = shops;
        notifyListDataChanged();
    }

    @Override
    public void notifyListDataChanged() {
        adapter.clear();
        for (int i = 0; i < shops.size(); i++) {
            adapter.add(shops.get(i).getShopName());
        }
        // Checks are set after all rows exist, so row i takes its state from shops.get(i).
        for (int i = 0; i < shops.size(); i++) {
            listView.setItemChecked(i, shops.get(i).isSelected());
        }
    }

    @Override
    public void setAllShopViewSelected(boolean selected) {
        allShop.setSelected(selected);
        // The colour follows the selected state, orange when selected and normal text otherwise.
        allShop.setTextColor(getResources().getColor(selected ? R.color.trade_orange : R.color.trade_text));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onActivityCreated never ran.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
