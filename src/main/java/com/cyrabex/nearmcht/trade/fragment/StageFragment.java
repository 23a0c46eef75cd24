/*
 * Reuses the QR code collection screen for instalments. A single collect button tagged as
 * instalment replaces the offered buttons. Collecting goes straight to the QR code panel with the
 * instalment type, without the collect presenter choosing a panel.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;

import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.widget.PayButtonView;

import java.util.Collections;
import java.util.List;

/**
 * Instalment collection: the typed amount is collected with an instalment QR code.
 */
public class StageFragment extends QrcodeAcquiringFragment {

    public static StageFragment newInstance() {
        return new StageFragment();
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        // the host activity sets its own title
    }

    @Override
    public void renderCollectionBtns(List<View> buttons) {
        PayButtonView button = new PayButtonView(getActivity());
        button.setSelected(true);
        button.setSplitLineVisible(false);
        button.setBackgroundResource(R.drawable.selector_orange_gray);
        button.setText(getString(R.string.common_go_collection));
        button.setTextColor(ColorStateList.valueOf(0xFFFFFFFF));
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.typography_f17));
        button.setTag(CashCollectionType.PAY_TYPE_STAGE);
        // The list passed in is dropped, and the base class renders only this button.
        super.renderCollectionBtns(Collections.singletonList(button));
    }

    @Override
    protected void onCollect(CashCollectionType type, String amount) {
        // Must run before the lookup below, because showQrcodePayView inflates the panel holding
        // the switch button on first use.
        showQrcodePayView(Collections.singletonList(CashCollectionType.PAY_TYPE_STAGE), amount);
        // a scan payment is no instalment: no switch to it here
        payPanel.findViewById(R.id.tv_qrcode_change_to_scan).setVisibility(View.GONE);
    }
}
