/*
 * Wires the injected presenter to this fragment and its host in onAttach, starts it in onCreate
 * and asks for the service list once the activity exists. The presenter answers through renderData
 * and payService. The pay screen's answer comes back in onActivityResult under REQUEST_PAY. Only
 * an OK result that carries the success code and a serial number leads to queryService.
 */
package com.cyrabex.nearmcht.member.busi.buy.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.buy.model.ServiceListModel;
import com.cyrabex.nearmcht.member.busi.buy.presenter.ServicePresenter;
import com.cyrabex.nearmcht.member.busi.buy.view.MemberServiceView;

import javax.inject.Inject;

import in.haojin.nearbymerchant.pay.PaySdkActivity;
import in.haojin.nearbymerchant.pay.constant.PayConstant;

/**
 * The member services on sale, one button per price. A tap creates the order and hands it to the
 * pay SDK; a paid checkout is then looked up on the server, anything else is reported as failed.
 */
public class MemberServiceFragment extends BaseFragment<ServicePresenter> implements MemberServiceView {
    /**
     * Request code that ties the pay screen's result to this fragment; onActivityResult drops any
     * other code.
     */
    public static final int REQUEST_PAY = 11;

    @Inject
    ServicePresenter presenter;

    private LinearLayout listLayout;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MemberApplication.getInstance().getApplicationComponent().inject(this);
        presenter.setView(this);
        // The host activity must implement Interaction, or this cast throws ClassCastException.
        presenter.setInteraction((Interaction) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_service, container, false);
        listLayout = root.findViewById(R.id.member_service_list);
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so listLayout already exists when renderData is called.
        presenter.getData();
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.member_service_title);
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void renderData(ServiceListModel model) {
        // Clears earlier buttons so a second render replaces the list instead of appending to it.
        listLayout.removeAllViews();
        for (ServiceListModel.ServiceModel service : model.getServices()) {
            Button button = new Button(getContext());
            // Example: goodsName "Member" and priceText "Year 99" give the label "Member Year 99".
            button.setText(service.goodsName + " " + service.priceText);
            button.setOnClickListener(v -> {
                showLoading();
                // The codes captured for this row decide which price is ordered.
                presenter.openService(service.goodsCode, service.priceCode);
            });
            listLayout.addView(button);
        }
    }

    @Override
    public void payService(String orderJson, String userId) {
        startActivityForResult(PaySdkActivity.getCallingIntent(getContext(), orderJson, userId), REQUEST_PAY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PAY) {
            return;
        }
        // Read before the checks so a null data intent yields a null serial number instead of a
        // crash.
        String syssn = data == null ? null : data.getStringExtra(PayConstant.RESULT_SYSSN);
        // Example: RESULT_OK with the success code but an empty serial number still counts as
        // failed, and so does any result other than RESULT_OK, such as the default
        // RESULT_CANCELED.
        if (resultCode == Activity.RESULT_OK && data != null
                && PayConstant.RESPCD_SUCCESS.equals(data.getStringExtra(PayConstant.RESULT_RESPCD))
                && !TextUtils.isEmpty(syssn)) {
            // This loading indicator covers the server lookup of the paid order.
            showLoading();
            presenter.queryService(syssn);
        } else {
            showToast(getString(R.string.member_pay_failed));
        }
    }
}
