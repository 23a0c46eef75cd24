/*
 * Lists the customers of one red-packet activity through the injected presenter. onAttach wires up
 * the view and the host, and onActivityCreated passes the arguments to init. From then on the
 * presenter drives the list, title, empty page, error page and paging through the view methods. A
 * tap on the more view asks for the next page; a tap on the error view reloads.
 */
package com.cyrabex.nearmcht.member.busi.coupon.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.coupon.model.NewCustomerModel;
import com.cyrabex.nearmcht.member.busi.coupon.presenter.NewCustomersPresenter;
import com.cyrabex.nearmcht.member.busi.coupon.view.NewCustomersView;

import java.util.List;

import javax.inject.Inject;

/** The customers a red-packet activity brought, with a button for the next page. */
public class NewCustomersFragment extends BaseFragment<NewCustomersPresenter> implements NewCustomersView {
    @Inject
    NewCustomersPresenter presenter;

    private LinearLayout listLayout;
    private View moreView;
    private View emptyView;
    private View errorView;

    public static NewCustomersFragment newInstance(Bundle args) {
        NewCustomersFragment fragment = new NewCustomersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MemberApplication.getInstance().getApplicationComponent().inject(this);
        presenter.setView(this);
        // The host must implement Interaction, or this cast throws ClassCastException.
        presenter.setInteraction((Interaction) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_new_customers, container, false);
        listLayout = root.findViewById(R.id.member_customers_list);
        moreView = root.findViewById(R.id.member_customers_more);
        emptyView = root.findViewById(R.id.member_customers_empty);
        errorView = root.findViewById(R.id.member_customers_error);
        moreView.setOnClickListener(v -> presenter.loadMore());
        errorView.setOnClickListener(v -> presenter.refresh());
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view the presenter may toggle is already bound.
        presenter.init(getArguments());
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void renderListView(List<NewCustomerModel> customers) {
        // The list is rebuilt from scratch on each call, so each call must carry every row to
        // show, not just the newest page.
        listLayout.removeAllViews();
        for (NewCustomerModel customer : customers) {
            TextView row = new TextView(getContext());
            // Example: nickname "n1", obtainTime "10:05" and amount "5" give the row "n1  10:05
            // 5", with two spaces between the parts.
            row.setText(customer.nickname + "  " + customer.obtainTime + "  " + customer.amount);
            listLayout.addView(row);
        }
    }

    @Override
    public void setTitle(String title) {
        // Without an activity or an app bar the title is dropped rather than causing a failure.
        if (getBaseActivity() != null && getBaseActivity().getAppBar() != null) {
            getBaseActivity().getAppBar().setTitle(title);
        }
    }

    @Override
    public void stopRefresh() {
    }

    @Override
    public void setLoadingMoreVisibility(boolean visible) {
        // Disabling the more view while a page loads stops repeat taps from starting another load;
        // false enables it again.
        moreView.setEnabled(!visible);
    }

    @Override
    public void setErrorPageVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden page takes no space.
        errorView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEmptyPageVisible(boolean visible) {
        emptyView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
