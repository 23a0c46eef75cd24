/*
 * Loads, page by page, the customers that one red-packet activity brought, and shows them through
 * NewCustomersView. setView has to be called first, then init reads the activity id, sets the
 * title and starts refresh. Through the list-presenter hooks, generateRequestObservable builds
 * each page request and maps it to a model. onRefreshLoad replaces the kept rows, onLoadMore
 * appends to them, and both re-render the view. The customers list is the one copy of the shown
 * rows, and provideListDataSize reports its size.
 */
package com.cyrabex.nearmcht.member.busi.coupon.presenter;

import android.content.Context;
import android.os.Bundle;

import com.cyrabex.essential.mvp.presenter.BaseListPresenter;
import com.cyrabex.nearmcht.member.busi.coupon.model.NewCustomerListModel;
import com.cyrabex.nearmcht.member.busi.coupon.model.NewCustomerModel;
import com.cyrabex.nearmcht.member.busi.coupon.model.NewCustomersModelMapper;
import com.cyrabex.nearmcht.member.busi.coupon.repository.CouponRepo;
import com.cyrabex.nearmcht.member.busi.coupon.view.NewCustomersView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

/**
 * The customers one red-packet activity brought, page by page. The activity comes in the launch
 * bundle under "activity_id" (and its title under "title").
 */
public class NewCustomersPresenter extends BaseListPresenter<NewCustomersView, NewCustomerListModel> {
    public static final String ARG_ACTIVITY_ID = "activity_id";
    public static final String ARG_TITLE = "title";

    @Inject
    NewCustomersModelMapper modelMapper;

    private CouponRepo couponRepo;
    private NewCustomersView view;
    private String activityId;
    /**
     * Holds the rows loaded so far across all pages; the view is handed this same list on every
     * render.
     */
    private List<NewCustomerModel> customers = new ArrayList<>();

    @Inject
    NewCustomersPresenter(Context context, CouponRepo couponRepo) {
        super(context);
        this.couponRepo = couponRepo;
    }

    /**
     * Builds the bundle that init reads back, under the same two keys.
     */
    public static Bundle getArguments(String activityId, String title) {
        Bundle bundle = new Bundle();
        bundle.putString(ARG_ACTIVITY_ID, activityId);
        bundle.putString(ARG_TITLE, title);
        return bundle;
    }

    /**
     * A non-null bundle calls view.setTitle, so setView must already have run. A null bundle
     * leaves activityId null and still refreshes, so the request goes out with a null id.
     */
    public void init(Bundle bundle) {
        if (bundle != null) {
            activityId = bundle.getString(ARG_ACTIVITY_ID);
            view.setTitle(bundle.getString(ARG_TITLE));
        }
        refresh();
    }

    @Override
    public void setView(NewCustomersView view) {
        this.view = view;
    }

    @Override
    public NewCustomersView onGetLogicView() {
        return view;
    }

    @Override
    public Observable<NewCustomerListModel> generateRequestObservable(int pageSize, int page) {
        // modelMapper::transfer reads the injected field when this line runs, so the mapper must
        // be injected by then. Each emitted entity becomes a model, and a null entity becomes an
        // empty one.
        return couponRepo.getCustomerList(activityId, pageSize, page).map(modelMapper::transfer);
    }

    @Override
    public int provideListDataSize() {
        return customers.size();
    }

    @Override
    public void onRefreshLoad(NewCustomerListModel data) {
        // Clearing first makes a refresh replace the rows: 20 rows shown and a refresh of 20
        // leaves 20, not 40.
        customers.clear();
        customers.addAll(data.customers);
        view.renderListView(customers);
    }

    @Override
    public void onLoadMore(NewCustomerListModel data) {
        // Appends without clearing: 20 rows shown plus a next page of 20 hands the view all 40.
        customers.addAll(data.customers);
        view.renderListView(customers);
    }
}
