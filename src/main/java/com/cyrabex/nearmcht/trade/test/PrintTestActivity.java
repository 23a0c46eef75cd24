/*
 * Debug screen whose only content is one button. A tap creates an all-in-one printer and connects
 * to it asynchronously. Once connected, it hands the connection to TradePrintHelper with a made-up
 * TradeModel. The printer is released after printing, whether printing succeeded or failed, and
 * each failure is shown as a toast.
 */
package com.cyrabex.nearmcht.trade.test;

import android.os.Bundle;
import android.widget.Button;

import com.cyrabex.base.lib.utils.ToastUtil;
import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.presenter.TradePrintHelper;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterCategory;
import com.cyrabex.printer.base.PrinterConnection;
import com.cyrabex.printer.base.PrinterManager;

/**
 * Debug screen of the all-in-one printer: prints a sample receipt.
 */
public class PrintTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // appBar comes from BaseActivity. Its back arrow closes this screen through
        // finishActivity().
        appBar.setTitle(R.string.trade_print_test);
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> finishActivity());
        // The button is built in code and given a resource id. setContentView then makes it the
        // whole content of the screen.
        Button button = new Button(this);
        button.setId(R.id.btn_result_print);
        button.setText(R.string.trade_print_test);
        button.setOnClickListener(v -> printSample());
        setContentView(button);
    }

    public void printSample() {
        // PrinterManager keeps no printer, so each tap creates and connects a new one.
        final PrinterManager printerManager = PrinterManager.getInstance();
        final Printer printer = printerManager.createPrinter(this, PrinterCategory.PRINTER_TYPE_AIO);
        printer.connect(new Printer.ConnectCallBack() {
            @Override
            public void onConnectSuc(PrinterConnection connection) {
                // Printing starts only inside the connect success callback, because that is where
                // the connection first exists.
                TradePrintHelper.printTradeInfo(PrintTestActivity.this, connection, new Printer.PrintCallBack() {
                    @Override
                    public void onPrintSuc() {
                        // Releasing on both success and failure closes this tap's printer either
                        // way.
                        printerManager.releasePrinter(printer);
                    }

                    @Override
                    public void onPrintFail(String msg) {
                        printerManager.releasePrinter(printer);
                        // The printer's failure message is appended straight after the generic
                        // failure text.
                        ToastUtil.showShort(PrintTestActivity.this, getString(R.string.printer_failed) + msg);
                    }
                }, sampleTrade());
            }

            @Override
            public void onConnectFail() {
                // ConnectCallBack gives no reason for the failure, so only the generic text can be
                // shown.
                ToastUtil.showShort(PrintTestActivity.this, getString(R.string.printer_failed));
            }
        });
    }

    /**
     * The order id is a fixed string resource and the order time is the current time in
     * DateUtil.FORMAT_FULL. Both amounts are the string "1", and the pay type is the WeChat name
     * string.
     */
    private TradeModel sampleTrade() {
        TradeModel model = new TradeModel();
        String now = DateUtil.longToStr(System.currentTimeMillis(), DateUtil.FORMAT_FULL);
        model.setOrderId(getString(R.string.trade_print_test_sample));
        model.setOrderTime(now);
        model.setPayTypeName(getString(R.string.trade_pay_type_wx));
        model.setOriginMoney("1");
        model.setActualMoney("1");
        return model;
    }
}
