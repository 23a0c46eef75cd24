/*
 * Base for order printers: subclasses implement printOrder and destroy, and report connect
 * failures, printed orders and print failures through the callback given to setOrderPrintCallback.
 */
package com.cyrabex.nearmcht.member.busi.order.push.proxy.print;

import com.cyrabex.nearmcht.member.busi.order.database.table.OrderPushDbEntity;

import java.util.List;

/**
 * 订单打印抽象类
 */
public abstract class OrderPrintMachine {

    /**
     * 订单打印回调接口
     */
    interface OrderPrintCallback {
        void onConnectFailed(String tip);
        void onPrintSuc(OrderPushDbEntity orderPushDbEntity);
        void onPrintFailed(String tip);
    }

    /**
     * Pause in ms between consecutive orders in one print chain.
     */
    final int ORDER_PRINT_INTERVAL = 150;

    OrderPrintCallback mPrintCallback = null;

    public OrderPrintMachine() {
    }

    void setOrderPrintCallback(OrderPrintCallback callback) {
        mPrintCallback = callback;
    }

    abstract void printOrder(List<OrderPushDbEntity> exOrderList);

    abstract void destroy();

}
