/*
 * Callbacks a presenter uses to report a redeem outcome.
 */
package com.cyrabex.essential.qrcode.scan;

import com.cyrabex.base.lib.mvp.view.BaseLogicView;

public interface QrcodeScanView extends BaseLogicView
{
    void redeemSuc();

    void redeemFail();
}
