/*
 * Shows the card acquiring fragment with no app bar and hands out a trade component to its
 * fragments.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.CardAcquiringFragment;

public class CardAcquiringActivity extends ComponentBaseActivity implements HasComponent<TradeComponent> {

    @Override protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setHasAppBar(false);
        // The fragment is supplied here rather than through onCreateFragment, which returns null.
        initFragment(CardAcquiringFragment.newInstance());
    }

    @Override protected NearFragment onCreateFragment() {
        return null;
    }

    @Override public TradeComponent getComponent() {
        return getTradeComponent();
    }
}
