package com.cyrabex.nearmcht.trade.fragment;

import android.content.Intent;

import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.model.TradeListFilterCondition;

/**
 * The trade list limited to instalment trades.
 */
public class StageTradeListFragment extends TradeListFragment {

    public static NearFragment newInstance() {
        return new StageTradeListFragment();
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        // the host activity sets its own title
    }

    @Override
    protected void onInitialQuery() {
        TradeListFilterCondition condition = new TradeListFilterCondition(getActivity());
        condition.setPayType(CashCollectionType.PAY_TYPE_STAGE.getValue());
        presenter.refreshList(condition);
    }

    /** The host activity hands its results (filter, shop/operator, refund) to this fragment. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleActivityResult(requestCode, resultCode, data);
    }
}
