/*
 * Runs the redeem screen: a code box, a redeem button, a scan button and the redeemed orders drawn
 * as plain text rows. Taps go to SpecialSaleRedeemPresenter, which calls back through the
 * SpecialSaleRedeemOrdersView methods to render rows, insert rows and switch the empty, error and
 * load-more views. The presenter is injected and given this view and the host as Interaction in
 * onAttach. It is created in onCreate, started by initParam once the activity exists, and
 * destroyed in onDestroy. A code redeemed on the separate scan screen comes back through
 * onScanRedeemed.
 */
package com.cyrabex.nearmcht.member.busi.notify.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.notify.presenter.SpecialSaleRedeemPresenter;
import com.cyrabex.nearmcht.member.busi.notify.view.SpecialSaleRedeemOrdersView;
import com.cyrabex.nearmcht.member.busi.order.model.SsRedeemOrderViewModel;

import java.util.List;

import javax.inject.Inject;

/**
 * Redeems special-sale codes (typed here, or scanned on the scan screen) and lists the orders
 * redeemed so far, newest first.
 */
public class SpecialSaleRedeemFragment extends BaseFragment<SpecialSaleRedeemPresenter>
        implements SpecialSaleRedeemOrdersView {
    @Inject
    SpecialSaleRedeemPresenter presenter;

    private EditText codeView;
    private LinearLayout listLayout;
    private View moreView;
    private View emptyView;
    private View errorView;
    /**
     * The list last passed to renderList. insertItem redraws from this reference, so it shows new
     * rows only if they were added to that same list instance.
     */
    private List<SsRedeemOrderViewModel> orders;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MemberApplication.getInstance().getApplicationComponent().inject(this);
        presenter.setView(this);
        // The host context must implement Interaction; any other host throws ClassCastException
        // here.
        presenter.setInteraction((Interaction) context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // create runs before any view exists. initParam waits until onActivityCreated, after
        // onCreateView has bound the views that the presenter's callbacks write to.
        presenter.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_special_sale_redeem, container, false);
        codeView = root.findViewById(R.id.member_redeem_code);
        listLayout = root.findViewById(R.id.member_redeem_list);
        moreView = root.findViewById(R.id.member_redeem_more);
        emptyView = root.findViewById(R.id.member_redeem_empty);
        errorView = root.findViewById(R.id.member_redeem_error);
        // The typed code is trimmed before it is sent, so " 123 " reaches the presenter as "123".
        root.findViewById(R.id.member_redeem_btn).setOnClickListener(
                v -> presenter.clickRedeemBtn(codeView.getText().toString().trim()));
        root.findViewById(R.id.member_redeem_scan).setOnClickListener(v -> presenter.clickScanQrcodeBtn());
        moreView.setOnClickListener(v -> presenter.loadMore());
        // Tapping the error view retries with a refresh, and startRefresh hides the error view
        // again.
        errorView.setOnClickListener(v -> presenter.refresh());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        presenter.initParam();
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.member_special_sale_redeem_title);
    }

    /** The scan screen redeemed a code: bring its order into the list. */
    public void onScanRedeemed() {
        // Called by the host activity after a RESULT_OK scan; the presenter decides how to bring
        // the new order in.
        presenter.redeemSuc();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed before the base class tears the fragment down.
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void startRefresh() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Left empty because this screen has no refresh indicator to stop.
     */
    @Override
    public void stopRefresh() {
    }

    @Override
    public void showExplainDialog(ExplainDialogListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(getContext())
                .setMessage(R.string.member_special_sale_explain)
                .setPositiveButton(R.string.member_ok, null)
                .create();
        // The listener runs on any dismiss, whether by the OK button or by cancelling, and gets
        // the dialog itself.
        dialog.setOnDismissListener(d -> listener.onShowed(d));
        dialog.show();
    }

    @Override
    public void renderList(List<SsRedeemOrderViewModel> orders) {
        this.orders = orders;
        listLayout.removeAllViews();
        // Every call removes all rows and adds one TextView per order, showing date, title, code
        // and price joined by two spaces.
        for (SsRedeemOrderViewModel order : orders) {
            TextView row = new TextView(getContext());
            row.setText(order.getDate() + "  " + order.getTitle() + "  " + order.getRedeemCode() + "  "
                    + order.getPrice());
            listLayout.addView(row);
        }
    }

    @Override
    public void insertItem(int position, int count) {
        // Ignores position and count and redraws the whole list. It clears the code box even when
        // nothing has been rendered yet, so the box is ready for the next code.
        if (orders != null) {
            renderList(orders);
        }
        codeView.setText("");
    }

    @Override
    public void setLoadingMoreVisibility(boolean visible) {
        // While more is loading, the load-more view stays visible but is disabled, so a second tap
        // cannot start another load.
        moreView.setEnabled(!visible);
    }

    @Override
    public void setErrorPageVisible(boolean visible) {
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyPageVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
