/*
 * Wraps the blocking Retrofit calls of three remote APIs in RxJava 1 Observables: takeout food
 * items and their activities, shop goods and goods categories, and printers. The constructor gets
 * a NetMsgHandler from the context and builds each service from its own RetrofitCreatorFactory
 * instance. Nearly every method follows one path: on subscription it calls the service, passes the
 * response wrapper and the subscriber to handler.handleError, emits one payload and completes.
 * Apart from the argument formatting in the two activity writers, nothing runs when a method is
 * called, so each subscription sends a fresh request on whatever thread subscribes.
 */
package com.cyrabex.nearmcht.member.busi.order.repository;

import android.content.Context;

import com.cyrabex.base.lib.network.handler.NetMsgHandler;
import com.cyrabex.essential.data.entity.RetrofitCreatorFactory;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.nearmcht.member.busi.order.entity.ATagList;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityAvailableTime;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityInfo;
import com.cyrabex.nearmcht.member.busi.order.entity.ActivityInfoList;
import com.cyrabex.nearmcht.member.busi.order.entity.BindPrinterResponse;
import com.cyrabex.nearmcht.member.busi.order.entity.FoodInfo;
import com.cyrabex.nearmcht.member.busi.order.entity.FoodInfoList;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsEditRequest;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsListEntity;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsSortRequest;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsTypeListEntity;
import com.cyrabex.nearmcht.member.busi.order.entity.GoodsTypeSortRequest;
import com.cyrabex.nearmcht.member.busi.order.entity.PrinterEntity;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.Subscriber;

public class OrderRepoImp implements OrderRepo {
    /**
     * The three services come from three different RetrofitCreatorFactory instances, so the
     * interface that declares an endpoint decides which instance sends it.
     */
    private OrderService orderService;
    private TakeoutManageService takeoutManageService;
    private PrinterService printerService;

    /**
     * Used by every method except sendOrderPrintReceipt; it receives each response wrapper
     * together with the subscriber before anything is emitted.
     */
    private NetMsgHandler handler;

    /**
     * Only stores the handler and three service proxies; no request is sent until one of the
     * returned Observables is subscribed.
     */
    public OrderRepoImp(Context context) {
        this.handler = NetMsgHandler.getHandler(context);
        this.orderService = RetrofitCreatorFactory.createGoodsManageInstance().getService(OrderService.class);
        this.takeoutManageService = RetrofitCreatorFactory.createWxCyrabexInstance().getService(TakeoutManageService.class);
        this.printerService = RetrofitCreatorFactory.createOCyrabexInstance().getService(PrinterService.class);
    }

    @Override
    public Observable<List<FoodInfo.Info>> getFoodList(final int offset, final int pagesize) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<FoodInfoList> wrapper = takeoutManageService.getFoodList(offset, pagesize, null);
            handler.handleError(subscriber, wrapper);
            // The whole items list is emitted as one onNext, not one element per item.
            subscriber.onNext(wrapper.data.items);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<FoodInfo.Info>> getTakeOutFoodList(int offset, int pagesize) {
        return Observable.create(subscriber -> {
           ResponseDataWrapper<FoodInfoList> wrapper = takeoutManageService.getFoodList(offset, pagesize, 2);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.items);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<FoodInfo.Info> addFoodInfo(String title, String desr, float price, final String images) {
        return Observable.create(subscriber -> {
            // price goes out as a float form field, so 12.5f is sent as the text 12.5, and images
            // is forwarded as one string in whatever format the caller built.
            ResponseDataWrapper<FoodInfo> wrapper = takeoutManageService.addFood(title, desr, price, images);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.item);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<FoodInfo.Info> updateFoodInfo(String itemId, String title, String desr, float price, String images) {
        return Observable.create(subscriber -> {
            // itemId is a String here but an int in deleteFoodInfo, so a caller holding one form
            // must convert it for the other.
            ResponseDataWrapper<FoodInfo> wrapper = takeoutManageService.updateFood(itemId, title, desr, price, images);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.item);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<FoodInfo.Info> deleteFoodInfo(int itemId) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<FoodInfo> wrapper = takeoutManageService.deleteFood(itemId);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.item);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<ActivityInfo.Info>> getActivityList(final int offset, final int pagesize, int status) {
        return Observable.create(subscriber -> {
            // Arguments are reordered to the interface's status, offset, pagesize order, and the
            // page size travels under the PAGE_SIZE query key rather than pagesize as in the food
            // list.
            ResponseDataWrapper<ActivityInfoList> wrapper = takeoutManageService.getTakeOutList(status, offset, pagesize);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.activities);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<ATagList.Info>> getATagList(int atype) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<ATagList> wrapper = takeoutManageService.getAtagList(atype);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.atag_list);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<ActivityInfo.Info> updateActivityInfo(final ActivityInfo.Info activity) {
        // Built when the method is called, not on subscription, so both arrays need at least two
        // elements or an ArrayIndexOutOfBoundsException reaches the caller directly instead of
        // through onError; for available_time {"09:00","21:00"} the field becomes
        // ["09:00","21:00"].
        final String availableDates = "[\"" + activity.available_date[0] + "\",\"" + activity.available_date[1] + "\"]";
        final String availableTimes = "[\"" + activity.available_time[0] + "\",\"" + activity.available_time[1] + "\"]";
        return Observable.create(subscriber -> {
            // activity.id is a String parsed here, so a non-numeric id throws
            // NumberFormatException during subscription rather than at the call; atype is not sent
            // on update, only on creation.
            ResponseDataWrapper<ActivityInfo> wrapper = takeoutManageService.updateActivity(Integer.parseInt(activity.id), activity.atag, activity.price,
                    activity.daily_quantity, availableDates, availableTimes);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.activity);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<ActivityInfo.Info> addActivityInfo(ActivityInfo.Info activity, int itemId) {
        // Overwrites the caller's available_date with a fixed two-element range, so the passed
        // object is changed and any dates it held are discarded; available_time is still taken
        // from the caller.
        activity.available_date = new String[]{"2015-08-01", "2100-12-31"};
        final String availableDates = "[\"" + activity.available_date[0] + "\",\"" + activity.available_date[1] + "\"]";
        final String availableTimes = "[\"" + activity.available_time[0] + "\",\"" + activity.available_time[1] + "\"]";
        return Observable.create(subscriber -> {
            // itemId is passed separately from the activity, and unlike updateActivityInfo the
            // activity's atype is included.
            ResponseDataWrapper<ActivityInfo> wrapper = takeoutManageService.addActivity(itemId,
                    activity.atype, activity.atag, activity.price, activity.daily_quantity, availableDates, availableTimes);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.activity);
            subscriber.onCompleted();
        });
    }


    @Override
    public Observable<ActivityInfo.Info> modifyActivityStatus(int activityId, int status) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<ActivityInfo> wrapper = takeoutManageService.modifyActivityStatus(activityId, status);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data.activity);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<ActivityAvailableTime> getActivityAvailableTime() {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<ActivityAvailableTime> wrapper = takeoutManageService.getAvailableTime();
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<GoodsTypeListEntity> goodsTypeList(String keyword, boolean showLoading) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<GoodsTypeListEntity> wrapper =
                    orderService.goodsTypeList(keyword);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> addGoodsType(String name, String descr, String weight) {
        return Observable.create(subscriber -> {
            // available is fixed to "1", and the arguments are reordered into the interface's
            // name, available, weight, descr order.
            ResponseDataWrapper wrapper = orderService.addGoodsType(name, "1", weight, descr);
            handler.handleError(subscriber, wrapper);
            // true is not read from the response; it is emitted whenever handleError returns
            // normally, so the value carries no server result.
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> updateGoodsType(String id, String name, String descr, String weight, String available) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper wrapper = orderService.updateGoodsType(id, name, available, weight, descr);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> goodsAvailable(String id, boolean status) {
        return Observable.create(subscriber -> {
            // Maps true to "1" and false to "0", the same encoding goodsTypeAvailable uses.
            String sStatus = status ? "1" : "0";
            ResponseDataWrapper wrapper = orderService.setGoodsAvailable(id, sStatus);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> resortGoodsTypeList(String[] ids) {
        return Observable.create(subscriber -> {
            GoodsTypeSortRequest request = new GoodsTypeSortRequest();
            // Arrays.asList keeps the array order, so each id's position in ids is the order sent;
            // a null ids array throws NullPointerException once subscribed.
            request.setCates(Arrays.asList(ids));
            ResponseDataWrapper wrapper = orderService.resortGoodsTypeList(request);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<GoodsListEntity> goodsList(String cateId, String keyword) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<GoodsListEntity> wrapper =
                    orderService.goodsList(keyword, cateId);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> addNewGoods(GoodsEditRequest request) {
        return Observable.create(subscriber -> {
            // The request object is serialized as the body, so its fields, not method parameters,
            // define what is sent.
            ResponseDataWrapper wrapper = orderService.addNewGoods(request);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> updateGoods(GoodsEditRequest request) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper wrapper = orderService.updateGoods(request);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> goodsTypeAvailable(String id, boolean status) {
        return Observable.create(subscriber -> {
            String sStatus = status ? "1" : "0";
            ResponseDataWrapper wrapper = orderService.setGoodsTypeAvailable(id, sStatus);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> sortGoodsList(GoodsSortRequest request) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper wrapper = orderService.sortGoodsList(request);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> delGoods(String id, String cateId) {
        return Observable.create(subscriber -> {
            // cateId is sent under the unionid form field.
            ResponseDataWrapper wrapper = orderService.delGoods(id, cateId);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(true);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<List<PrinterEntity>> getPrinterId() {
        // An anonymous OnSubscribe whose call only delegates to fetchPrinterId; subscribing
        // behaves the same as the lambda form used elsewhere.
        return Observable.create(new Observable.OnSubscribe<List<PrinterEntity>>() {
            @Override
            public void call(Subscriber<? super List<PrinterEntity>> subscriber) {
                fetchPrinterId(subscriber);
            }

            public void fetchPrinterId(Subscriber<? super List<PrinterEntity>> subscriber) {
                final ResponseDataWrapper<List<PrinterEntity>> wrapper = printerService.getPrinterId();
                handler.handleError(subscriber, wrapper);
                subscriber.onNext(wrapper.data);
                subscriber.onCompleted();
            }
        });
    }

    @Override
    public Observable<BindPrinterResponse> bindPrinter(String pid) {
        return Observable.create(subscriber -> {
            ResponseDataWrapper<BindPrinterResponse> wrapper = printerService.bindPrinter(pid);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<Boolean> sendOrderPrintReceipt(String orderData) {
        // Skips handleError and emits isSuccess() of the response, so a rejected print request
        // arrives as false through onNext; type is always "save_order_id" and orderData is
        // forwarded unchanged as order_data.
        return Observable.unsafeCreate(subscriber -> {
            subscriber.onNext(printerService.autoOrder("save_order_id",  orderData).isSuccess());
            subscriber.onCompleted();
        });
    }

    @Override
    public Observable<BindPrinterResponse> bindSunmiAndBtPrinter(String deviceId, String deviceName, String deviceType) {
        return Observable.unsafeCreate(subscriber -> {
            // deviceId, deviceName and deviceType map to the deviceid, printer_name and
            // device_type form fields.
            ResponseDataWrapper<BindPrinterResponse> wrapper = printerService.bindSunmiAndBtPrinter(deviceId,
                    deviceName, deviceType);
            handler.handleError(subscriber, wrapper);
            subscriber.onNext(wrapper.data);
            subscriber.onCompleted();
        });
    }
}
