/*
 * Renders an old-flow purchase outcome that the presenter derives from the fragment arguments.
 * onAttach injects the presenter and hands it this view and the host as listener, and onCreateView
 * binds the four text views. onActivityCreated then calls init, which answers through initRender
 * and renderExpireTime. Back and the done button both go through handleBack, so both exits take
 * the same presenter path.
 */
package com.cyrabex.nearmcht.member.busi.buyold.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.buyold.presenter.OldMemberPayResultPresenter;
import com.cyrabex.nearmcht.member.busi.buyold.view.OldMemberPayResultView;

import javax.inject.Inject;

/** The outcome of an old-flow purchase: paid or not, the service, the amount and its expiry. */
public class OldMemberPayResultFragment extends BaseFragment<OldMemberPayResultPresenter>
        implements OldMemberPayResultView {
    @Inject
    OldMemberPayResultPresenter presenter;

    private TextView statusView;
    private TextView goodsView;
    private TextView moneyView;
    private TextView expireView;

    public static OldMemberPayResultFragment newInstance(Bundle args) {
        OldMemberPayResultFragment fragment = new OldMemberPayResultFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MemberApplication.getInstance().getApplicationComponent().inject(this);
        presenter.setView(this);
        // The host must implement InteractionListener, as OldMemberPayResultActivity does; any
        // other host fails here with ClassCastException.
        presenter.setInteractionListener((OldMemberPayResultView.InteractionListener) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_pay_result, container, false);
        statusView = root.findViewById(R.id.member_pay_result_status);
        goodsView = root.findViewById(R.id.member_pay_result_goods);
        moneyView = root.findViewById(R.id.member_pay_result_money);
        expireView = root.findViewById(R.id.member_pay_result_expire);
        root.findViewById(R.id.member_pay_result_done).setOnClickListener(v -> handleBack());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Called after onCreateView so the text views are bound before the presenter renders into
        // them.
        presenter.init(getArguments());
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.member_pay_result_title);
    }

    /**
     * Public so the host activity can route its Back press here.
     */
    public void handleBack() {
        presenter.handleBack();
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void initRender(boolean tradeSuccess, String goodsName, String moneyAmount) {
        // Example: tradeSuccess false shows member_pay_result_fail; the goods and money texts are
        // set as given, and a null shows as empty.
        statusView.setText(tradeSuccess ? R.string.member_pay_result_success : R.string.member_pay_result_fail);
        goodsView.setText(goodsName);
        moneyView.setText(moneyAmount);
    }

    @Override
    public void renderExpireTime(String expireTime) {
        expireView.setText(expireTime);
    }
}
