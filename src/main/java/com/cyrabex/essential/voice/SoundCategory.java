/*
 * Holds the category strings that LocalVoiceManager switches on, and asDef maps any category to
 * one of four voice categories.
 */
package com.cyrabex.essential.voice;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <p>
 * Voice Category Constants difinition
 * </p>
 */

public class SoundCategory {

    public static final String PAY_SUCCESS = "pay_success";

    public static final String NEW_MEAL_ORDER = "order_meal";

    public static final String NEW_TAKEOUT_ORDER = "new_takeout_order";

    //库分期支付成功
    public static final String STAGE_PAY_SUCCESS = "kufenqi";

    public static final String PRINTER_ERROR = "printer_error";

    //缺纸
    public static final String PRINTER_PAPER_OUT = "printer_paper_out";

    //区分默认语音的类型，其他的使用默认语音
    public static String asDef(String category) {
        String def;

        switch (category) {
            case PAY_SUCCESS:
                def = PAY_SUCCESS;
                break;
            case NEW_MEAL_ORDER:
                def = NEW_MEAL_ORDER;
                break;
            case NEW_TAKEOUT_ORDER:
                def = NEW_TAKEOUT_ORDER;
                break;
            case STAGE_PAY_SUCCESS:
                def = STAGE_PAY_SUCCESS;
                break;
            default:
                // Both printer categories and any unknown string fall back to PAY_SUCCESS.
                def = PAY_SUCCESS;
                break;
        }
        return def;
    }


    /**
     * The two printer categories are not in this set, so lint flags them where a SoundCategoryDef
     * parameter, such as startSpeak's category, receives them.
     */
    @StringDef({
            PAY_SUCCESS,
            NEW_MEAL_ORDER,
            STAGE_PAY_SUCCESS,
            NEW_TAKEOUT_ORDER,
    })

    @Retention(RetentionPolicy.SOURCE)

    public @interface SoundCategoryDef {

    }
}
