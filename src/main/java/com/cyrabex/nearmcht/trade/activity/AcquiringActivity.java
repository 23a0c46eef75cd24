/*
 * Hosts the QR-code acquiring fragment with no app bar, gives that fragment the first chance at
 * every key press, and hands out a trade component to its fragments.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.di.component.TradeComponent;
import com.cyrabex.nearmcht.trade.fragment.QrcodeAcquiringFragment;

public class AcquiringActivity extends ComponentBaseActivity implements
    HasComponent<TradeComponent> {

    /**
     * Kept so that onKeyDown can reach the fragment created in onCreate; it is null until onCreate
     * has run.
     */
    private QrcodeAcquiringFragment qrcodeAcquiringFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasAppBar(false);
        qrcodeAcquiringFragment = QrcodeAcquiringFragment.newInstance();
        initFragment(qrcodeAcquiringFragment);
    }

    @Override
    protected BaseFragment onCreateFragment() {
        // No fragment is supplied here; this screen's fragment is passed to initFragment in
        // onCreate instead.
        return null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //先交给收款fragment处理按键事件
        boolean result = qrcodeAcquiringFragment != null && qrcodeAcquiringFragment.onKeyDown(keyCode, event);
        // When the fragment reports the key as consumed, the activity's own key handling is
        // skipped; a null fragment counts as not consumed.
        if (result) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public TradeComponent getComponent() {
        return getTradeComponent();
    }
}
