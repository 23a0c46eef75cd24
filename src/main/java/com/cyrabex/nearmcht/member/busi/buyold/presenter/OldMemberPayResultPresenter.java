/*
 * Drives the payment result screen for the member purchase. init reads the parcel that
 * getArguments packed, shows success or failure with the goods name and amount paid, renders the
 * expiry date and, on success, sends a local broadcast. init keeps the success flag so that
 * handleBack can report RESULT_OK to the caller before finishing. setView and
 * setInteractionListener must be called before init or handleBack, because both use those fields
 * without a null check.
 */
package com.cyrabex.nearmcht.member.busi.buyold.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.base.lib.utils.MathUtil;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.buyold.pcl.OldMemberPayPcl;
import com.cyrabex.nearmcht.member.busi.buyold.view.OldMemberPayResultView;

import javax.inject.Inject;

public class OldMemberPayResultPresenter extends BasePresenter {
    public static final String ARG_PAY_RESULT_PCL = "pay_result_pcl";

    private OldMemberPayResultView view;
    private OldMemberPayResultView.InteractionListener interactionListener;
    private Context context;
    /**
     * Stays false until init reads a parcel, so backing out before that only finishes the
     * activity.
     */
    private boolean tradeSuccess;

    /**
     * Packs the parcel under ARG_PAY_RESULT_PCL, the same key init looks up.
     */
    public static Bundle getArguments(OldMemberPayPcl pcl) {
        Bundle arguments = new Bundle();
        arguments.putParcelable(ARG_PAY_RESULT_PCL, pcl);
        return arguments;
    }

    public void setView(OldMemberPayResultView view) {
        this.view = view;
    }

    public void setInteractionListener(OldMemberPayResultView.InteractionListener interactionListener) {
        this.interactionListener = interactionListener;
    }

    @Inject
    OldMemberPayResultPresenter(Context context) {
        this.context = context;
    }

    public void handleBack() {
        // The result intent is null, so the caller learns of success only from the result code.
        if (tradeSuccess) {
            interactionListener.setActivityResult(Activity.RESULT_OK, null);
        }

        interactionListener.finishActivity();
    }

    public void init(Bundle bundle) {
        if (null != bundle && null != bundle.getParcelable(ARG_PAY_RESULT_PCL)) {
            OldMemberPayPcl pcl = bundle.getParcelable(ARG_PAY_RESULT_PCL);
            assert pcl != null;
            tradeSuccess = pcl.isTradeSuccess();

            String cheapedMoney = pcl.getCheapedMoney();
            String originPrice = pcl.getOriginPrice();
            // Original price goes first and the discount second, both as strings.
            String payAmount = MathUtil.subtract(originPrice, cheapedMoney);
            String money = context.getString(R.string.common_placeholder_yuan, payAmount);

            view.initRender(pcl.isTradeSuccess(), pcl.getGoodsName(), money);

            String memberExpireTime = pcl.getMemberExpireTime();
            // Formats the expiry value as year, month and day separated by dots.
            String expireTime = DateUtil.longToStr(memberExpireTime, "yyyy.MM.dd");
            view.renderExpireTime(expireTime);

            if (pcl.isTradeSuccess()) {
                // A local broadcast reaches only receivers registered in this app process for the
                // same action.
                sendPaySuccessBroadcast();
            }
        } else {
            view.showToast(context.getString(R.string.data_error_please_retry));
        }
    }

    private void sendPaySuccessBroadcast() {
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(context);
        Intent intent = new Intent();
        intent.setAction("in.haojin.action.member_pay_success");
        manager.sendBroadcast(intent);
    }
}
