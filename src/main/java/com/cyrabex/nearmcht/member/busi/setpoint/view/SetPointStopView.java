/*
 * Defines the contract between the stop presenter and its screen. Render calls set texts and the
 * confirm state, showDatePicker opens a bounded picker, and InteractionListener reaches the
 * hosting activity.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.view;

import com.cyrabex.base.lib.mvp.view.BaseLogicView;

import java.util.Date;

public interface SetPointStopView extends BaseLogicView {

    interface InteractionListener {
        void finishActivity();

        void setResultOk();
    }

    void renderWordsNum(String text);

    /** A date picker from minDate to maxDate, opening at selected. */
    void showDatePicker(long minDate, long maxDate, Date selected);

    void renderEndTimeText(String text);

    void renderUnableConfirm();

    void renderEnableConfirm();

    void showConfirmAlert();
}
