/*
 * Lists operator names with each row checked by its model's isSelected flag. A tap passes the row
 * position to the host's TradeFilterInteraction. The list travels in the arguments Bundle, so
 * renderData called before the view exists only stores it there. onCreateView then renders it from
 * the arguments.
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

import com.cyrabex.essential.model.operator.OperatorModel;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.view.TradeFilterView;

import java.util.ArrayList;

/**
 * Operator panel of the trade filter; a tap hands the operator's position to the filter screen.
 */
public class FilterOperatorFragment extends BaseFragment<BasePresenter> {
    private static final String ARG_OPERATORS = "arg_operators";
    private ArrayAdapter<String> adapter;
    private ListView listView;

    public static FilterOperatorFragment newInstance(ArrayList<OperatorModel> operators) {
        FilterOperatorFragment fragment = new FilterOperatorFragment();
        Bundle args = new Bundle();
        // The list is stored as a Serializable, so OperatorModel must be serializable.
        args.putSerializable(ARG_OPERATORS, operators);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_choose_list, container, false);
        ((TextView) root.findViewById(R.id.tv_choose_title)).setText(R.string.trade_filter_operator);
        listView = (ListView) root.findViewById(R.id.lv_choose);
        adapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_single_choice, new ArrayList<>());
        listView.setAdapter(adapter);
        // The host activity must implement TradeFilterInteraction, or this cast fails when the
        // view is created.
        final TradeFilterView.TradeFilterInteraction interaction = (TradeFilterView.TradeFilterInteraction) getActivity();
        // The position is the index into the operator list last rendered, so the host must read it
        // against that same list.
        listView.setOnItemClickListener((parent, view, position, id) -> interaction.onChooseOperator(position));
        root.findViewById(R.id.iv_choose_back).setOnClickListener(v -> interaction.hideChooseOperatorFragment());
        @SuppressWarnings("unchecked")
        ArrayList<OperatorModel> operators = getArguments() == null ? null
                : (ArrayList<OperatorModel>) getArguments().getSerializable(ARG_OPERATORS);
        renderData(operators);
        return root;
    }

    public void renderData(ArrayList<OperatorModel> operators) {
        // Before onCreateView the adapter does not exist, so the list is kept in the arguments and
        // rendered once the view is built. This path needs arguments, which newInstance always
        // sets.
        if (adapter == null) {
            getArguments().putSerializable(ARG_OPERATORS, operators);
            return;
        }
        adapter.clear();
        if (operators != null) {
            for (int i = 0; i < operators.size(); i++) {
                adapter.add(operators.get(i).getName());
                // Rows are added and checked in the same pass, so row i always matches
                // operators.get(i).
                listView.setItemChecked(i, operators.get(i).isSelected());
            }
        }
    }
}
