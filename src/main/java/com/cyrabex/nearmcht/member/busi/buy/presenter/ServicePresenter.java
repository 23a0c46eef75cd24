/*
 * Drives the member-service purchase screen. It loads the service list, opens a service order and
 * queries an order's payment result, handing each outcome to a MemberServiceView. Each public
 * request method builds an Observable from BuyServiceRepo, applies the injected
 * ExecutorTransformer, and registers the subscription with the base presenter through
 * addSubscription. Results arrive in one of three inner DefaultSubscriber subclasses, which cast
 * the emitted object to the expected type and call back into the shared view field. setView must
 * run before any request method, because every path dereferences view without a null check.
 */
package com.cyrabex.nearmcht.member.busi.buy.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.buy.entity.QueryOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceListEntity;
import com.cyrabex.nearmcht.member.busi.buy.model.MemberServiceListModelMapper;
import com.cyrabex.nearmcht.member.busi.buy.model.ServiceListModel;
import com.cyrabex.nearmcht.member.busi.buy.repository.BuyServiceRepo;
import com.cyrabex.nearmcht.member.busi.buy.view.MemberServiceView;

import javax.inject.Inject;

public class ServicePresenter extends BasePresenter{
    private Context context;
    /**
     * Set only through setView and null until then, so getData and every subscriber callback would
     * throw NullPointerException if it were never called.
     */
    private MemberServiceView view;
    private BuyServiceRepo repo;
    private ExecutorTransformer transformer;
    private UserCache userCache;

    @Inject
    ServicePresenter(Context context, BuyServiceRepo repo, ExecutorTransformer transformer){
        this.context=context;
        this.repo=repo;
        this.transformer=transformer;
        // Taken once at construction from the context and read later only to supply the user id
        // when starting payment.
        this.userCache = UserCache.getInstance(context);
    }

    @Override
    public void create() {
        super.create();
        // The base create runs first, then the member-service page event is recorded with the
        // statistics helper.
        NearStatistic.onSdkEventWithAccountRole(context, "MYPAGE_SERVIC_MEMBER_PAGE");
    }

    public void setView(MemberServiceView view){
        this.view=view;
    }

    public void getData(){
        // The indicator is shown here and hidden again by ServiceListSubscriber.onFinally.
        view.showLoading();
        // The repo entity is mapped to a ServiceListModel before it reaches the subscriber, which
        // casts the value to that type.
        addSubscription(repo.getMemberServiceList()
                        .compose(transformer.<ServiceListEntity>transformer())
                        .map(MemberServiceListModelMapper::transfer)
                        .subscribe(new ServiceListSubscriber(context))
        );
    }

    public void openService(String goodsCode, String priceCode){
        // The repo emits the order's data object as JSON text, which OpenServiceSubscriber passes
        // to the view to start payment.
        addSubscription(
                repo.openMemberService(goodsCode, priceCode)
                        .compose(transformer.<String>transformer())
                        .subscribe(new OpenServiceSubscriber(context))
        );
    }

    public void queryService(String syssn){
        // syssn identifies the order to look up, and the status of the returned entity picks which
        // toast QueryOrderSubscriber shows.
        addSubscription(
                repo.queryMemberService(syssn)
                        .compose(transformer.<QueryOrderEntity>transformer())
                        .subscribe(new QueryOrderSubscriber(context))
        );
    }

    /**
     * Receives the mapped list. onNext only delegates, so showServiceList does the work.
     */
    class ServiceListSubscriber extends DefaultSubscriber {

        @Override
        public void onNext(Object o) {
            // Relies on MemberServiceListModelMapper.transfer producing a ServiceListModel, since
            // any other type fails this cast with ClassCastException.
            showServiceList((ServiceListModel)o);
        }

        ServiceListSubscriber(Context context){
            super(context);
        }

        @Override
        protected void onFinally() {
            super.onFinally();
            // Runs after the base hook and hides the indicator that getData showed.
            view.hideLoading();
        }

        /**
         * load list
         * @param model
         */
        public void showServiceList(ServiceListModel model){
            // Calling super reaches DefaultSubscriber's onNext rather than this class's override,
            // which would call showServiceList again and recurse.
            super.onNext(model);
            view.renderData(model);
        }
    }

    class OpenServiceSubscriber extends DefaultSubscriber{

        @Override
        public void onNext(Object o) {
            handleOpenResult((String)o);
        }

        OpenServiceSubscriber(Context context){
            super(context);
        }

        @Override
        protected void onFinally() {
            super.onFinally();
            view.hideLoading();
        }

        public void handleOpenResult(String orderJson){
            // As in showServiceList, super avoids re-entering this class's onNext, which would
            // loop back into handleOpenResult.
            super.onNext(orderJson);
            // orderJson is the order's "data" object serialized as a JSON string. It goes to the
            // view with the current user id to start payment.
            view.payService(orderJson, userCache.getUserId());
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            // TextUtils.isEmpty treats null as empty, so a null error or a null or empty message
            // shows no toast. The base onError has already run in either case.
            if(e!=null&&!TextUtils.isEmpty(e.getMessage()))
            view.showToast(e.getMessage());
        }
    }

    class QueryOrderSubscriber extends DefaultSubscriber{
        @Override
        public void onNext(Object o) {
            handleQueryOrder((QueryOrderEntity)o);
        }

        QueryOrderSubscriber(Context context){
            super(context);
        }

        @Override
        protected void onFinally() {
            super.onFinally();
            view.hideLoading();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            if(e!=null&&!TextUtils.isEmpty(e.getMessage()))
                view.showToast(e.getMessage());
        }

        public void handleQueryOrder(QueryOrderEntity entity){
            // The entity must be non-null here, because getStatus is called on it without a check.
            super.onNext(entity);
            // Status 2 shows the member_pay_success string and 1 shows member_pay_failed. Any
            // other value, such as 0 or 3, shows unknown_result.
            if(entity.getStatus()==2){
                view.showToast(context.getString(R.string.member_pay_success));
            }else if(entity.getStatus()==1){
                view.showToast(context.getString(R.string.member_pay_failed));
            }else{
                view.showToast(context.getString(R.string.unknown_result));
            }
        }
    }
}
