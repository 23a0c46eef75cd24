/*
 * Supplies what a trade screen's graph hands out: the Activity it is bound to, field injection for
 * the scan panel, and one presenter per trade screen. Fragments fetch the graph with
 * getComponent(TradeComponent.class) and call the presenter method they need. They then give that
 * presenter its view and interaction before starting it.
 */
package com.cyrabex.nearmcht.trade.di.component;

import android.app.Activity;

import com.cyrabex.nearmcht.trade.presenter.ScanPayPresenter;
import com.cyrabex.nearmcht.trade.presenter.QrcodeAcquiringPresenter;
import com.cyrabex.nearmcht.trade.presenter.CardAcquiringPresenter;
import com.cyrabex.nearmcht.trade.presenter.QrcodePayPresenter;
import com.cyrabex.nearmcht.trade.presenter.TradeListPresenter;
import com.cyrabex.nearmcht.trade.presenter.FilterShopPresenter;
import com.cyrabex.nearmcht.trade.presenter.FilterShopOperatorPresenter;
import com.cyrabex.nearmcht.trade.presenter.TradeFilterPresenter;
import com.cyrabex.nearmcht.trade.presenter.RefundResultPresenter;
import com.cyrabex.nearmcht.trade.presenter.TradeDetailPresenter;
import com.cyrabex.nearmcht.trade.presenter.TradeStatisticsPresenter;
import com.cyrabex.nearmcht.trade.widget.ScanPayView;

/**
 * Graph of one trade screen (modules TradeActivityModule and TradeModule, depending on
 * TradeApplicationComponent): the scan panel's injection and the presenters of the trade screens.
 */
public interface TradeComponent {

    Activity activity();

    /**
     * Fills the injectable members of a ScanPayView the caller already holds, so call it before
     * the view uses any of them.
     */
    void inject(ScanPayView view);

    ScanPayPresenter scanPayPresenter();

    QrcodeAcquiringPresenter qrcodeAcquiringPresenter();

    CardAcquiringPresenter cardAcquiringPresenter();

    QrcodePayPresenter qrcodePayPresenter();

    TradeListPresenter tradeListPresenter();

    FilterShopPresenter filterShopPresenter();

    FilterShopOperatorPresenter filterShopOperatorPresenter();

    TradeFilterPresenter tradeFilterPresenter();

    RefundResultPresenter refundResultPresenter();

    TradeDetailPresenter tradeDetailPresenter();

    TradeStatisticsPresenter tradeStatisticsPresenter();
}
