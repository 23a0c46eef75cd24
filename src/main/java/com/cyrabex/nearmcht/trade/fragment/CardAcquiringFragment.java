/*
 * Card collect screen: the keypad in BaseAcquiringFragment hands the checked amount and the back
 * tap to CardAcquiringPresenter.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.presenter.CardAcquiringPresenter;

/**
 * Collects the typed amount by card.
 */
public class CardAcquiringFragment extends BaseAcquiringFragment<CardAcquiringPresenter> {
    private CardAcquiringPresenter presenter;

    public static CardAcquiringFragment newInstance() {
        return new CardAcquiringFragment();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetched here because the Activity is needed for the graph and as the Interaction.
        // setView and setInteraction must come before create().
        presenter = getComponent(TradeComponent.class).cardAcquiringPresenter();
        presenter.setView(this);
        presenter.setInteraction((Interaction) getActivity());
        presenter.create();
    }

    @Override
    protected void onCollect(CashCollectionType type, String amount) {
        presenter.collectMoney(type, amount);
    }

    @Override
    protected void onClose() {
        presenter.closePage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null when onActivityCreated never ran, for example if the fragment is destroyed before
        // its activity is created.
        if (presenter != null) {
            presenter.destroy();
        }
    }
}
