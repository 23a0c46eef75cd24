package com.cyrabex.nearmcht.trade.view;

import com.cyrabex.nearmcht.trade.common.CashCollectionType;

import java.util.List;

/**
 * The amount keypad screen that collects money by scanning the customer's code or by showing a QR
 * code.
 */
public interface QrcodeAcquiringView extends CardAcquiringView {

    void showScanPayView(List<CashCollectionType> collectionTypes, String money);

    void showQrcodePayView(List<CashCollectionType> collectionTypes, String money);
}
