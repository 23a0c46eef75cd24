/*
 * Lets the user pick a shop and then an operator, and returns the pair as a ChooseResultData in
 * the activity result. init reads any earlier choice from the bundle and loads shops; when they
 * arrive, onShopsLoaded reselects the stored shop through clickShop, which loads that shop's
 * operators from ShopAndOperatorCache or the repository and puts an "all operators" entry first.
 * clickOperator writes the operator into the same ChooseResultData, sets it as the result under
 * the key init reads, and finishes the activity. mChooseResult is the state shared by these steps,
 * and the view must be set before init.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.essential.cache.ShopAndOperatorCache;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.data.entity.ShopEntity;
import com.cyrabex.essential.data.entity.operatror.Operator;
import com.cyrabex.essential.data.entity.operatror.OperatorList;
import com.cyrabex.essential.model.operator.OperatorModel;
import com.cyrabex.essential.model.operator.OperatorModelMapper;
import com.cyrabex.essential.model.shopmanager.ShopModel;
import com.cyrabex.essential.model.shopmanager.ShopModelMapper;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.model.ChooseResultData;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.view.FilterShopOperatorView;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;

public class FilterShopOperatorPresenter extends BasePresenter {

    private FilterShopOperatorView mFilterShopOperatorView;
    private Context mContext;
    /**
     * Shop list last shown; it stays null until the first load succeeds, which is why clickShop
     * checks it.
     */
    private List<ShopModel> mShopModels;
    private List<OperatorModel> mOperatorModels;
    private PayDataRepository mPayDataRepository;
    private ExecutorTransformer mExecutorTransformer;
    private ShopModelMapper mShopModelMapper;
    private OperatorModelMapper mOperatorModelMapper;
    private UserCache mUserCache;
    /**
     * Index in mShopModels of the highlighted shop; it starts at 0, so the first clickShop clears
     * index 0 before marking its own position.
     */
    private int mSelectedShopPos = 0;
    private ShopAndOperatorCache mShopAndOperatorCache;
    /**
     * Selection passed in through the bundle and sent back on finish, holding shop and operator
     * ids, names and list positions.
     */
    private ChooseResultData mChooseResult;

    @Inject
    FilterShopOperatorPresenter(Context context,
                                PayDataRepository payDataRepository,
                                ExecutorTransformer executorTransformer,
                                ShopModelMapper shopModelMapper,
                                OperatorModelMapper operatorModelMapper) {
        mContext = context;
        mPayDataRepository = payDataRepository;
        mExecutorTransformer = executorTransformer;
        mShopModelMapper = shopModelMapper;
        mOperatorModelMapper = operatorModelMapper;
        mUserCache = UserCache.getInstance(context);
        mShopAndOperatorCache = ShopAndOperatorCache.getInstance();
    }

    public void setView(FilterShopOperatorView view) {
        mFilterShopOperatorView = view;
    }


    public void init(Bundle bundle) {
        // Same key that clickOperator uses for the result intent, so a returned choice can be
        // passed back in to restore it.
        mChooseResult = bundle.getParcelable("arg_choose_result");
        if (mChooseResult == null) {
            mChooseResult = new ChooseResultData();
        }
        loadShops();
    }

    @Override
    public boolean clickErrorView() {
        // A retry from the error page restarts at the shop list, which then reloads the operators
        // through clickShop.
        loadShops();
        return true;
    }

    public void clickShop(int position) {
        // Rejects a position past the end of the list or a click before any shops have loaded.
        if (mShopModels == null || mShopModels.size() <= position) {
            mFilterShopOperatorView.showToast(mContext.getString(R.string.param_error));
            return;
        }
        // Only one shop is highlighted at a time: the old position is cleared before the new one
        // is set and stored.
        mShopModels.get(mSelectedShopPos).setSelected(false);
        mShopModels.get(position).setSelected(true);
        mSelectedShopPos = position;
        mFilterShopOperatorView.renderShopList(mShopModels);
        ShopModel shopModel = mShopModels.get(position);

        if (shopModel != null) {
            String shopId = shopModel.getShopId();
            String shopName = shopModel.getShopName();
            // The "ALL_SHOP" entry is stored as a null shop id in the result, while loadOperators
            // still receives the raw "ALL_SHOP" id so fetchOperators can pick its empty-list
            // branch.
            if (TextUtils.equals(shopId, "ALL_SHOP")) {
                mChooseResult.setShopId(null);
            } else {
                mChooseResult.setShopId(shopId);
            }
            mChooseResult.setShopName(shopName);
            mChooseResult.setChooseShopPos(position);
            loadOperators(shopId);
        }
    }


    private void loadOperators(String shopId) {
        // Operators already cached for this shop are used when present; a null return falls back
        // to fetchOperators, which also shows the loading indicator.
        Observable<OperatorList> operatorListObservable = getCachedOperators(shopId);
        if (operatorListObservable == null) {
            operatorListObservable = fetchOperators(shopId);
        }
        Observable<List<OperatorModel>> listObservable = operatorListObservable
                .map(operatorList -> {
                    // The list is written to the cache on every load, including one that came from
                    // the cache. An empty list, as for "ALL_SHOP", is never served from the cache
                    // later, because getCachedOperators needs at least one entry.
                    mShopAndOperatorCache.saveOperators(shopId, operatorList.getOpusers());
                    return mOperatorModelMapper.transfer(operatorList.getOpusers());
                })
                .map(operatorModels -> {
                    OperatorModel operatorModel = new OperatorModel();
                    operatorModel.setId(null);
                    operatorModel.setName(mContext.getString(R.string.common_all_operator_account));
                    // The "all operators" entry has a null id, so choosing it returns a null
                    // operator id. It always sits at index 0, which shifts every server operator
                    // up by one.
                    operatorModels.add(0, operatorModel);
                    // Restores the stored operator position and then resets it to 0, so later shop
                    // changes start on "all operators". For example, a stored position of 2
                    // highlights the second operator from the server. A position past the list
                    // (operators removed since) highlights nothing.
                    if (mChooseResult.getChooseOperatorPos() < operatorModels.size()) {
                        operatorModels.get(mChooseResult.getChooseOperatorPos()).setSelected(true);
                    }
                    mChooseResult.setChooseOperatorPos(0);
                    return operatorModels;
                });
        addSubscription(listObservable.compose(mExecutorTransformer.transformer())
                .subscribe(new DefaultSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        // DefaultSubscriber's onNext takes Object, so the list is cast back here
                        // before use.
                        onOperatorsLoaded((List<OperatorModel>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A failed operator load shows the error page; clicking it reloads from
                        // the shop list.
                        mFilterShopOperatorView.setErrorPageVisible(true);
                    }

                    public void onOperatorsLoaded(List<OperatorModel> operatorModels) {
                        super.onNext(operatorModels);
                        mFilterShopOperatorView.setErrorPageVisible(false);
                        mOperatorModels = operatorModels;
                        mFilterShopOperatorView.renderOperatorList(operatorModels);
                    }

                    @Override
                    protected void onFinally() {
                        super.onFinally();
                        // Hides the loading indicator shown by loadShops or fetchOperators.
                        mFilterShopOperatorView.hideLoading();
                    }
                }));
    }

    public void clickOperator(int position) {
        // Same bounds rule as clickShop, so a click before any operator list has loaded only shows
        // the parameter-error toast.
        if (mOperatorModels == null || mOperatorModels.size() <= position) {
            mFilterShopOperatorView.showToast(mContext.getString(R.string.param_error));
            return;
        }
        OperatorModel operatorModel = mOperatorModels.get(position);
        if (operatorModel != null) {
            String operatorId = operatorModel.getId();
            String operatorName = operatorModel.getName();
            // The position is saved along with the id and name, so reopening the screen with this
            // result highlights the same operator again.
            mChooseResult.setOperatorId(operatorId);
            mChooseResult.setOperatorName(operatorName);
            mChooseResult.setChooseOperatorPos(position);
            Intent intent = new Intent();
            intent.putExtra("arg_choose_result", mChooseResult);
            interaction.setActivityResult(Activity.RESULT_OK, intent);
            interaction.finishActivity();
        }
    }

    private void loadShops() {
        mFilterShopOperatorView.showLoading();
        Observable<List<ShopEntity>> shopListObservable;
        // Only the "bigmerchant" role fetches shops from the repository. Any other role gets a
        // one-item list built from the cached user id and shop name, so that shop's id equals the
        // user id.
        if ("bigmerchant".equals(mUserCache.getMerchantRole())) {
            shopListObservable = mPayDataRepository.getAllShop();
        } else {
            List<ShopEntity> shopEntities = new ArrayList<>(2);
            ShopEntity shopEntity = new ShopEntity();
            shopEntity.setShopid(mUserCache.getUserId());
            shopEntity.setShopname(mUserCache.getShopName());
            shopEntities.add(shopEntity);
            shopListObservable = Observable.just(shopEntities);
        }
        Observable<List<ShopModel>> listObservable = shopListObservable
                .map(shopEntities -> mShopModelMapper.map(shopEntities))
                .map(shopModels -> {
                    // The "ALL_SHOP" entry goes at index 0 only for "bigmerchant", so stored shop
                    // positions count that entry for this role. Example: position 1 is then the
                    // first shop from the repository.
                    if (TextUtils.equals(mUserCache.getMerchantRole(), "bigmerchant")) {
                        ShopModel shopModel = new ShopModel("ALL_SHOP");
                        shopModel.setShopName(mContext.getString(R.string.common_all_shop));
                        shopModels.add(0, shopModel);
                    }
                    return shopModels;
                });

        addSubscription(listObservable.compose(mExecutorTransformer.transformer())
                .subscribe(new DefaultSubscriber(mContext) {
                    @Override
                    public void onNext(Object o) {
                        onShopsLoaded((List<ShopModel>) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        mFilterShopOperatorView.setErrorPageVisible(true);
                    }

                    public void onShopsLoaded(List<ShopModel> shops) {
                        super.onNext(shops);
                        mFilterShopOperatorView.setErrorPageVisible(false);
                        mShopModels = shops;
                        mFilterShopOperatorView.renderShopList(shops);
                        // Reselects the stored shop position, which also starts loading its
                        // operators, so the screen opens on the earlier choice.
                        clickShop(mChooseResult.getChooseShopPos());
                    }

                    @Override
                    protected void onFinally() {
                        super.onFinally();
                        mFilterShopOperatorView.hideLoading();
                    }
                }));
    }

    private Observable<OperatorList> getCachedOperators(String shopId) {
        Observable<OperatorList> observable = null;
        List<Operator> operators = mShopAndOperatorCache.getOperatorsByShopId(shopId);
        // An empty cached list counts as a miss and yields null, so the caller fetches instead.
        if (operators.size() > 0) {
            OperatorList operatorList = new OperatorList();
            operatorList.setOpusers(operators);
            observable = Observable.just(operatorList);
        }
        return observable;
    }

    private Observable<OperatorList> fetchOperators(String shopId) {
        mFilterShopOperatorView.showLoading();
        Observable<OperatorList> operatorsObservable;
        // "ALL_SHOP" needs no request: with an empty operator list, the final list holds only the
        // "all operators" entry.
        if (TextUtils.equals(shopId, "ALL_SHOP")) {
            OperatorList operatorList = new OperatorList();
            operatorList.setOpusers(new ArrayList<>(1));
            operatorsObservable = Observable.just(operatorList);
        } else if (TextUtils.equals(shopId, mUserCache.getUserId())) {
            operatorsObservable = mPayDataRepository.getAllValidOp(null);
        } else {
            operatorsObservable = mPayDataRepository.getAllValidOp(shopId);
        }
        return operatorsObservable;
    }
}
