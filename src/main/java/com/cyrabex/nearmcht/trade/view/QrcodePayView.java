package com.cyrabex.nearmcht.trade.view;

import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.model.TradeModel;

import java.util.List;

/**
 * The panel that shows the QR code the customer scans to pay.
 */
public interface QrcodePayView {

    void renderQrcode(String qrcode, String amount, String title);

    void showWaiting(String text);

    void showToast(String text);

    void closeQrcodePay();

    void payFinish(TradeModel tradeModel);

    void changeToScanPay(List<CashCollectionType> collectionTypes, String amount);
}
