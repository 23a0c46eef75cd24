/*
 * Shows two single-choice lists: shops, and the operators of the chosen shop. It also shows an
 * error view that can be tapped, and leaves every decision to the presenter. Taps reach the
 * presenter as list positions. The presenter answers through the render methods and
 * setErrorPageVisible, which rebuild the lists from its models. The presenter is wired in
 * onActivityCreated, after the view exists, and is destroyed with the fragment.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cyrabex.essential.model.operator.OperatorModel;
import com.cyrabex.essential.model.shopmanager.ShopModel;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.activity.FilterShopOperatorActivity;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.model.ChooseResultData;
import com.cyrabex.nearmcht.trade.presenter.FilterShopOperatorPresenter;
import com.cyrabex.nearmcht.trade.view.FilterShopOperatorView;

import java.util.ArrayList;
import java.util.List;

/**
 * The shop/operator sheet of the trade list: shops on the left, the chosen shop's operators on
 * the right; an operator tap ends the choice.
 */
public class FilterShopOperatorFragment extends BaseFragment<FilterShopOperatorPresenter> implements FilterShopOperatorView {
    /**
     * Taken from the trade component in onActivityCreated; it is null until then, which onDestroy
     * allows for.
     */
    private FilterShopOperatorPresenter presenter;
    private ListView shopList;
    private ListView operatorList;
    private View errorView;

    /**
     * The chosen result is stored under the key the host activity defines and reaches the
     * presenter through the arguments Bundle in init.
     */
    public static FilterShopOperatorFragment newInstance(ChooseResultData chooseResultData) {
        FilterShopOperatorFragment fragment = new FilterShopOperatorFragment();
        Bundle args = new Bundle();
        args.putParcelable(FilterShopOperatorActivity.ARG_CHOOSE_RESULT, chooseResultData);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_shop_operator, container, false);
        shopList = (ListView) root.findViewById(R.id.lv_filter_shops);
        operatorList = (ListView) root.findViewById(R.id.lv_filter_operators);
        errorView = root.findViewById(R.id.tv_filter_error);
        // Positions pass as they stand, so they index the lists last given to renderShopList and
        // renderOperatorList.
        shopList.setOnItemClickListener((parent, view, position, id) -> presenter.clickShop(position));
        operatorList.setOnItemClickListener((parent, view, position, id) -> presenter.clickOperator(position));
        errorView.setOnClickListener(v -> presenter.clickErrorView());
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter = getComponent(TradeComponent.class).filterShopOperatorPresenter();
        presenter.setView(this);
        presenter.setInteraction((Interaction) getActivity());
        // A fragment built without arguments gives the presenter an empty Bundle rather than null.
        presenter.init(getArguments() == null ? new Bundle() : getArguments());
    }

    @Override
    public void renderShopList(List<ShopModel> shops) {
        List<String> names = new ArrayList<>();
        for (ShopModel shop : shops) {
            names.add(shop.getShopName());
        }
        // Each call builds a new adapter and so replaces the whole list; names keep the order of
        // the models, so row i is model i.
        shopList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
        // Check state comes from each model's selected flag, matched by index.
        for (int i = 0; i < shops.size(); i++) {
            shopList.setItemChecked(i, shops.get(i).isSelected());
        }
    }

    @Override
    public void renderOperatorList(List<OperatorModel> operators) {
        List<String> names = new ArrayList<>();
        for (OperatorModel operator : operators) {
            names.add(operator.getName());
        }
        // Same pattern as the shop list: names by position, and checks from each operator's
        // selected flag.
        operatorList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, names));
        for (int i = 0; i < operators.size(); i++) {
            operatorList.setItemChecked(i, operators.get(i).isSelected());
        }
    }

    @Override
    public void setErrorPageVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden error view takes no space.
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
