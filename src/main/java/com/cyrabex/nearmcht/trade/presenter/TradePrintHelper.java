/*
 * Writes one receipt as a series of printer commands and starts the job. The command buffer is
 * cleared first. A centred header with the shop name and the title comes next, then left-aligned
 * detail lines, the amounts, the memo, and a centred barcode of the order id. startPrint then
 * sends the job with the callback. Alignment and font size are state on the connection, so each
 * setting applies to everything printed after it until it is changed again.
 */
package com.cyrabex.nearmcht.trade.presenter;

import android.content.Context;

import com.cyrabex.base.lib.utils.TextUtils;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.printer.base.Printer;
import com.cyrabex.printer.base.PrinterConnection;

/**
 * Lays out a trade receipt on a printer connection and prints it.
 */
public class TradePrintHelper {

    public static void printTradeInfo(Context context, PrinterConnection connection,
                                      Printer.PrintCallBack callBack, TradeModel tradeModel) {
        // Clears commands left on the connection, so only this receipt is sent.
        connection.clearPrintCommand();
        connection.setAlignment(PrinterConnection.Alignment.ALIMENT_CENTER);
        connection.setFontSize(2);
        // Falls back to the logged-in user's shop name when the trade carries none.
        connection.printString(TextUtils.isEmpty(tradeModel.getShopName())
                ? UserCache.getInstance(context).getShopName() : tradeModel.getShopName());
        connection.setFontSize(1);
        connection.printString(context.getString(tradeModel.isTradeCanceled()
                ? R.string.trade_print_title_canceled : R.string.trade_print_title));
        connection.printDashLine();
        connection.setAlignment(PrinterConnection.Alignment.ALIMENT_LEFT);
        connection.setFontSize(0);
        line(connection, context, R.string.trade_print_pay_type, tradeModel.getPayTypeName());
        line(connection, context, R.string.trade_print_order_id, tradeModel.getOrderId());
        line(connection, context, R.string.trade_print_time, tradeModel.getOrderTime());
        line(connection, context, R.string.trade_print_operator, tradeModel.getOperatorName());
        line(connection, context, R.string.trade_print_clisn, tradeModel.getClisn());
        line(connection, context, R.string.trade_print_channel_sn, tradeModel.getChannelSn());
        // The refund source line appears only for trades that have one. The instalment phone line
        // is attempted only when a stage number exists, and line still skips it if the phone value
        // is empty.
        if (!TextUtils.isEmpty(tradeModel.getRefundSourceTradeCode())) {
            line(connection, context, R.string.trade_print_refund_source, tradeModel.getRefundSourceTradeCode());
        }
        if (!TextUtils.isEmpty(tradeModel.getStageNum())) {
            line(connection, context, R.string.trade_print_stage_num, tradeModel.getStageNum());
            line(connection, context, R.string.trade_print_stage_phone, tradeModel.getStagePhoneNum());
        }
        connection.printDashLine();
        String symbol = MoneyUtil.getCurrencySymbol(context);
        line(connection, context, R.string.trade_print_origin_amount, symbol + money(context, tradeModel.getOriginMoney()));
        // Each deduction prints only when it is positive, with a minus sign before the currency
        // symbol.
        if (tradeModel.getMerchantCoupon() > 0) {
            line(connection, context, R.string.trade_print_merchant_coupon,
                    "-" + symbol + MoneyUtil.convertFromUnitPrice(tradeModel.getMerchantCoupon(), context));
        }
        if (tradeModel.getNearSubsidy() > 0) {
            line(connection, context, R.string.trade_print_subsidy,
                    "-" + symbol + MoneyUtil.convertFromUnitPrice(tradeModel.getNearSubsidy(), context));
        }
        if (tradeModel.getUnionCouponAmt() > 0) {
            line(connection, context, R.string.trade_print_union_coupon,
                    "-" + symbol + MoneyUtil.convertFromUnitPrice(tradeModel.getUnionCouponAmt(), context));
        }
        line(connection, context, R.string.trade_print_discount, tradeModel.getDiscountInfo());
        connection.setFontSize(1);
        // Printed in the larger size 1 set just above; size 0 returns after the optional DCC line,
        // which shows the amount followed by its currency code instead of the local symbol.
        line(connection, context, R.string.trade_print_actual_amount, symbol + money(context, tradeModel.getActualMoney()));
        if (tradeModel.getDccMoney() > 0) {
            line(connection, context, R.string.trade_print_dcc_amount,
                    MoneyUtil.convertFromUnitPrice(tradeModel.getDccMoney(), context) + " " + tradeModel.getDccCurrency());
        }
        connection.setFontSize(0);
        line(connection, context, R.string.trade_print_memo, tradeModel.getMemo());
        connection.printDashLine();
        connection.setAlignment(PrinterConnection.Alignment.ALIMENT_CENTER);
        // The barcode is skipped when the trade has no order id.
        if (!TextUtils.isEmpty(tradeModel.getOrderId())) {
            connection.printBarCode(tradeModel.getOrderId(), 2);
        }
        // Three lines are fed after the content before startPrint hands over the job.
        connection.feedLine(3);
        connection.startPrint(callBack);
    }

    /** Fields without a value are left off the receipt. */
    private static void line(PrinterConnection connection, Context context, int label, String value) {
        if (!TextUtils.isEmpty(value)) {
            // The label text is joined directly to the value, so any separator has to be part of
            // the label string.
            connection.printString(context.getString(label) + value);
        }
    }

    private static String money(Context context, String fen) {
        // An empty amount becomes "", so the caller's line still prints the label and the bare
        // currency symbol, because symbol plus "" is not empty.
        return TextUtils.isEmpty(fen) ? "" : MoneyUtil.convertFromUnitPrice(fen, context);
    }
}
