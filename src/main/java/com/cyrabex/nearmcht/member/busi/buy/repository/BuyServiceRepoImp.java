/*
 * Implements the member recharge repository on top of the BuyService Retrofit interface. Every
 * method returns an Observable whose subscription makes the blocking network call, hands the
 * subscriber and wrapper to NetMsgHandler.handleError, then emits a result and completes. Nothing
 * is cached, so each subscribe repeats the request. Only openMemberService reads the raw response
 * body, and it emits the data object as JSON text. Threading is left to the caller, such as the
 * presenter's ExecutorTransformer.
 */
package com.cyrabex.nearmcht.member.busi.buy.repository;

import android.content.Context;

import com.google.gson.Gson;
import com.cyrabex.base.lib.exception.NearNetWorkException;
import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyHistoryEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.BuyTakeOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.CheapCodeEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.OrderStatusEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.QueryOrderEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceChooseEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceEntity;
import com.cyrabex.nearmcht.member.busi.buy.entity.ServiceListEntity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

import rx.Observable;

public class BuyServiceRepoImp implements BuyServiceRepo {

    /**
     * Kept only to resolve the parse-error string in openMemberService.
     */
    private Context context;
    private BuyService service;
    private NetMsgHandler msgHandler;

    public BuyServiceRepoImp(Context context){
        this.context=context;

        // The Retrofit service is built once per repository instance, and all methods share it.
        service = RetrofitCreatorFactory.createOCyrabexInstance().getService(BuyService.class);
        // The handler is obtained once here and receives every wrapper before its data is emitted.
        msgHandler = NetMsgHandler.getHandler(context);
    }

    /**
     * buy-member service data
     * @return
     */
    @Override
    public Observable<ServiceEntity> memberServiceInfo(){
        return Observable.create(subscriber -> {
            ResponseDataWrapper<ServiceEntity> wrapper = service.memberServiceInfo();
            // handleError gets the subscriber itself, so anything it reports travels on the same
            // stream. onNext follows directly once it returns.
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    /**
     * buy-member take order
     * @return
     */
    @Override
    public Observable<BuyTakeOrderEntity> buyMemberTakeOrder(String goodsCode, String priceCode, String promoCode){
        return Observable.create(subscriber -> {
            // Passes all three codes to the v2 create_order endpoint in the same order.
            ResponseDataWrapper<BuyTakeOrderEntity> wrapper = service.takeMemberServiceOrder(goodsCode, priceCode, promoCode);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<BuyHistoryEntity> purchaseHistory(String status, String pagesize, String page_index) {
        return Observable.create(subscriber -> {
            // Arguments pass straight through, with page_index sent as the page query parameter.
            ResponseDataWrapper<BuyHistoryEntity> wrapper = service.purchaseHistory(status, pagesize, page_index);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CheapCodeEntity> checkCheapCode(String goodsCode, String priceCode, String promoCode) {
        return Observable.create(subscriber -> {
            // Uses the v2 promo_code endpoint. checkCheapCodeOld below sends the same three values
            // to v1.
            ResponseDataWrapper<CheapCodeEntity> wrapper = service.checkCheapCode(goodsCode, priceCode, promoCode);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    /**
     * member-service choose
     * @return
     */
    @Override
    public Observable<ServiceChooseEntity> memberServiceChoose(String goodsCode, String priceCode){
        return Observable.create(subscriber -> {
            // Sends goodsCode, the fixed string "12month" as price_code, and this method's
            // priceCode argument as promo_code.
            ResponseDataWrapper<ServiceChooseEntity> wrapper = service.memberServiceChoose(goodsCode, "12month", priceCode);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    /**
     * query order status
     * @param syssn
     * @return
     */
    @Override
    public Observable<OrderStatusEntity> queryMemberOrderStatus(String syssn) {
        return Observable.create(subscriber -> {
            // Hits the v1 query path, with the body parsed as OrderStatusEntity.
            ResponseDataWrapper<OrderStatusEntity> wrapper = service.queryOrderStatus(syssn);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<CheapCodeEntity> checkCheapCodeOld(String goodsCode, String timeType, String promoCode) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<CheapCodeEntity> wrapper = service.checkCheapCodeOld(goodsCode, timeType, promoCode);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<ServiceListEntity> getMemberServiceList() {
        // unsafeCreate, like create above, runs this block again on every subscription.
        return Observable.unsafeCreate(subscriber->{
            ResponseDataWrapper<ServiceListEntity> wrapper = service.getMemberServiceList();
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<String> openMemberService(String goodsCode, String priceCode) {
        return Observable.unsafeCreate(subscriber-> {
            Response response= service.openMemberService(goodsCode, priceCode);
            // The cast assumes the body is a TypedByteArray. new String decodes the bytes with the
            // platform default charset.
            String result = new String(((TypedByteArray)response.getBody()).getBytes());
            // Gson parses the same text into a raw ResponseDataWrapper only for the error check.
            // Its data field is not used.
            ResponseDataWrapper<String> wrapper = new Gson().fromJson(result, ResponseDataWrapper.class);
            msgHandler.handleError(subscriber, wrapper);
            try {
                // org.json re-reads the text to pull out the data object. For a body
                // {"data":{"a":1}}, the emitted string is {"a":1}.
                JSONObject responseJson = new JSONObject(result);
                JSONObject dataJson = responseJson.optJSONObject("data");
                subscriber.onNext(dataJson.toString());
                subscriber.onCompleted();
            } catch (JSONException e) {
                // A JSONException, raised for text that is not a JSON object, becomes a
                // NearNetWorkException carrying the data_parse_err string and code "-1".
                subscriber.onError(new NearNetWorkException(context.getString(R.string.data_parse_err), "-1"));
            }

        });
    }

    @Override
    public Observable<QueryOrderEntity> queryMemberService(String syssn) {
        return Observable.unsafeCreate(subscriber-> {
            // Same v1 query path as queryMemberOrderStatus, but the body is parsed as
            // QueryOrderEntity for the presenter's status check.
            ResponseDataWrapper<QueryOrderEntity> wrapper = service.queryMemberService(syssn);
            msgHandler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }
}
