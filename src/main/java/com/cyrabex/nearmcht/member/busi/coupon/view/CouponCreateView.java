/*
 * View contract for choosing a coupon's title and activity dates: the presenter opens date pickers
 * within given bounds, moves focus, renders the chosen times, reads the title back through
 * getTitle and toggles the next button.
 */
package com.cyrabex.nearmcht.member.busi.coupon.view;

import com.cyrabex.base.lib.mvp.view.BaseUiLogicView;

public interface CouponCreateView extends BaseUiLogicView {

    void showStartDatePicker(long minDate, long maxDate, String selectedDate);

    void showFastTimeDialog(String period, String endTime, int selectedDays);

    void stopTimeChooseFocus();

    void startTimeChooseFocus();

    void stopFocusTitleInput();

    void startFocusTitleInput();

    void enableNext(boolean enable);

    void renderActivityStartTime(String activityStartTime);

    void renderStartTime(String beginTime);

    void renderEndTimeText(String day);

    String getTitle();

    void showExitDialog();
}
