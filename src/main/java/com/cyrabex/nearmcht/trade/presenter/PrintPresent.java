/*
 * Loads one trade by its code, maps it to a `TradeModel` and prints it as a receipt on the AIO
 * printer. `executPrintPresent` builds the presenter and starts `loadTradeInfo`. The repository
 * result is mapped field by field and passed through the executor transformer. The subscriber then
 * calls `connectAndPrint`, whose connect callback hands the live connection to `doPrint`. Each
 * connect-failure and print-outcome callback releases the printer through the shared
 * `PrinterManager`.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.AsyncExecutorTransformer;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.ToastUtil;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.statistic.NearStatistic;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.entity.TradeInfo;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.network.PayDataRepository;
import com.cyrabex.nearmcht.trade.network.PayDataRepositoryIml;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterCategory;
import com.cyrabex.printer.base.PrinterConnection;
import com.cyrabex.printer.base.PrinterManager;
import com.cyrabex.printer.base.aio.AioPrinter;

import rx.functions.Func1;

public class PrintPresent extends BasePresenter {
    private String tradeCode;
    private Context context;
    private PayDataRepository payDataRepository;
    private ExecutorTransformer executorTransformer;
    private PrinterManager printerManager;

    /**
     * One-shot entry point: the new presenter is not returned, so callers cannot reach it after
     * the load starts.
     */
    public static void executPrintPresent(Context context, String tradeCode) {
        new PrintPresent(context, tradeCode).loadTradeInfo();
    }

    public PrintPresent(Context context, String tradeCode) {
        this.tradeCode = tradeCode;
        this.context = context;

        // The `PrinterManager` instance creates the printer and releases it again in every failure
        // and print-outcome callback.
        printerManager = PrinterManager.getInstance();
        payDataRepository = new PayDataRepositoryIml(this.context);
        executorTransformer = new AsyncExecutorTransformer();
    }

    /**
     * Fetches the trade, converts it on the stream and prints it; the subscription is registered
     * through `addSubscription` from `BasePresenter`.
     */
    private void loadTradeInfo() {
        addSubscription(payDataRepository.getTradeInfo(tradeCode)
                .map(new Func1<TradeInfo, TradeModel>() {
                    @Override
                    public TradeModel call(TradeInfo tradeInfo) {
                        TradeModel tradeModel = new TradeModel();
                        // Any nonzero cancel flag counts as canceled, not only 1.
                        tradeModel.setTradeCanceled(tradeInfo.getCancel() != 0);
                        tradeModel.setPayTypeId(tradeInfo.getBusinessCode());
                        tradeModel.setCustomerId(tradeInfo.getCustomerId());
                        // The short list id is the last four characters of the trade code, or
                        // empty for codes under four characters.
                        tradeModel.setTradeListFormatOrderId(getLastFourDigits(tradeInfo.getTradeCode()));
                        tradeModel.setOriginMoney(String.valueOf(tradeInfo.getPrepayAmt()));
                        tradeModel.setPayNamePrint(tradeInfo.getDescription());
                        // The same description fills both the print name and the pay type name.
                        tradeModel.setPayTypeName(tradeInfo.getDescription());
                        tradeModel.setPayBusinessType(tradeInfo.getBusinessType());
                        tradeModel.setActualMoney(String.valueOf(tradeInfo.getTxAmt()));
                        tradeModel.setOrderId(tradeInfo.getTradeCode());
                        tradeModel.setOrderTime(tradeInfo.getSystemTime());
                        tradeModel.setOperatorName(tradeInfo.getOperator());
                        tradeModel.setShopName(tradeInfo.getNickName());
                        tradeModel.setMerchantCoupon(tradeInfo.getShopCouponAmt());
                        tradeModel.setNearSubsidy(tradeInfo.getQfCouponAmt());
                        tradeModel.setSupportRefund(tradeInfo.isAllowRefund());
                        tradeModel.setPayTypeRefund(tradeInfo.getRefundBusinessCode());
                        tradeModel.setDiscountInfo(tradeInfo.getSettleMemo());
                        tradeModel.setClisn(tradeInfo.getClientSn());
                        // The system time feeds both the order time and the transaction timestamp.
                        tradeModel.setTxdtm(tradeInfo.getSystemTime());
                        tradeModel.setChannelSn(tradeInfo.getChannelSn());
                        tradeModel.setMemo(tradeInfo.getNote());
                        tradeModel.setUnionCouponAmt(tradeInfo.getUnionCouponAmt());
                        tradeModel.setRefundableAmount(tradeInfo.getAllowRefundAmt());
                        tradeModel.setRefundSourceTradeCode(tradeInfo.getRefundSourceTradeCode());
                        tradeModel.setDccMoney(tradeInfo.getDccAmt());
                        tradeModel.setDccCurrency(tradeInfo.getDccCurrency());
                        tradeModel.setStageNum(tradeInfo.getStageNum());
                        tradeModel.setStagePhoneNum(tradeInfo.getPhoneNum());
                        return tradeModel;
                    }
                })
                .compose(executorTransformer.<TradeModel>transformer())
                .subscribe(new DefaultSubscriber<TradeModel>(context) {

                    @Override
                    public void onNext(TradeModel tradeModel) {
                        handleTradeModel(tradeModel);
                    }

                    public void handleTradeModel(final TradeModel tradeModel) {
                        // The default subscriber handling runs first, then the printer is
                        // connected for this model.
                        super.onNext(tradeModel);
                        connectAndPrint(tradeModel);
                    }
                }));
    }

    /**
     * Records a print event, then connects asynchronously; printing happens only from the success
     * callback.
     */
    private void connectAndPrint(final TradeModel tradeModel) {
        NearStatistic.onSdkEvent(context, "print_button");
        // The cast relies on the AIO category returning an `AioPrinter` from `createPrinter`.
        final AioPrinter printer = (AioPrinter) printerManager.createPrinter(context, PrinterCategory.PRINTER_TYPE_AIO);
        printer.connect(new Printer.ConnectCallBack() {
            @Override
            public void onConnectSuc(PrinterConnection connection) {
                doPrint(printer, connection, tradeModel);
            }

            @Override
            public void onConnectFail() {
                // The printer is released before the toast, which joins the printer label and the
                // no-paper text.
                printerManager.releasePrinter(printer);
                ToastUtil.showShort(context, context.getString(R.string.printer)+context.getString(R.string.printer_no_paper));
            }
        });
    }

    /**
     * With a null connection nothing is printed and no print callback runs.
     */
    private void doPrint(final Printer printer, PrinterConnection connection, TradeModel tradeModel) {
        if (connection != null) {
            Printer.PrintCallBack printCallBack = new Printer.PrintCallBack() {
                @Override
                public void onPrintSuc() {
                    // Release happens on both success and failure, so each printed receipt frees
                    // the printer.
                    printerManager.releasePrinter(printer);
                }

                @Override
                public void onPrintFail(String msg) {
                    printerManager.releasePrinter(printer);
                    ToastUtil.showShort(context, context.getString(R.string.printer_failed)+msg);
                }
            };
            TradePrintHelper.printTradeInfo(context, connection, printCallBack, tradeModel);
        }
    }

    /**
     * For example, "ABC12345" (length 8) gives substring(4, 8) = "2345". Null, empty or
     * three-character codes give "".
     */
    private String getLastFourDigits(String code) {
        return (!TextUtils.isEmpty(code) && code.length() >= 4) ? code.substring(code.length() - 4, code.length()) : "";
    }
}
