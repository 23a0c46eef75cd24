/*
 * Declares what the payment-code scanning panel must offer: rendering and animation, loading and
 * error states, closing, switching to QR code payment, and opening the pay result screen.
 */
package com.cyrabex.nearmcht.trade.view;

import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.model.TradeModel;

import java.util.List;

/**
 * The panel that scans the customer's payment code.
 */
public interface ScanView {

    void closePage();

    void initRender(String amt, String title);

    void initAnimation();

    void showToast(String text);

    void hideLoading();

    void showLoading(String text);

    void showError(String msg);

    /**
     * Mirrors QrcodePayView.changeToScanPay, passing the same collection types and amount in the
     * other direction.
     */
    void changeQrcodePay(List<CashCollectionType> collectionTypes, String amt);

    void goToPayResultActivity(boolean payResult, TradeModel tradeModel);

    void displayFrameworkBugMessageAndExit();
}
