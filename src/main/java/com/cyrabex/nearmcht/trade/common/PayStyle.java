/*
 * Integer codes for QR-code and scan payment, alongside an empty annotation type retained only in
 * source.
 */
package com.cyrabex.nearmcht.trade.common;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayStyle {

    public static final int PAY_QR_CODE = 1;

    public static final int PAY_SCAN = 2;


    @Retention(RetentionPolicy.SOURCE)
    public @interface PayStyleTemplate {

    }
}
