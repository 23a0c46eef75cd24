/*
 * Drives the screen that stops a points activity: it checks the launch arguments, bounds the
 * stop-date picker, enables confirming only once a date is chosen and a statement is entered, and
 * sends the stop request through SetPointRepo. Callers must call setView and
 * setInteractionListener before init, because init and every later method call through both. The
 * fields filled by init and chooseStopTime are shared state that clickStopTime, showConfirmAlert
 * and stopActivity read later. The request's result is mapped by SetPointStopModelMapper, passed
 * through the ExecutorTransformer and handled by ActivityStopSubscriber, which reports to the view
 * and closes the screen on success.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.presenter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.base.lib.widget.dialog.DoubleBtnConfirmDialog;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.busi.setpoint.model.SetPointStopModelMapper;
import com.cyrabex.nearmcht.member.busi.setpoint.repository.SetPointRepo;
import com.cyrabex.nearmcht.member.busi.setpoint.view.SetPointStopView;

import java.util.Date;

import javax.inject.Inject;

public class SetPointStopPresenter extends BasePresenter {

    private Context context;
    private SetPointRepo repo;
    private ExecutorTransformer transformer;
    private SetPointStopModelMapper modelMapper;

    private SetPointStopView view;
    private SetPointStopView.InteractionListener interactionListener;

    /**
     * Set by checkConfirmEnable to the reason the last check failed, and shown as a toast by
     * clickConfirm.
     */
    private String errorMessage;

    /**
     * serverTime, expireTime and activityId are read from the launch bundle by init; a time of 0
     * counts as absent and ends the screen.
     */
    private long serverTime;

    private long expireTime;

    private String activityId;

    /**
     * Display text of the chosen stop date. showConfirmAlert compares it with the common_now
     * string, and stopActivity reformats it from the yyyy年MM月dd日 pattern.
     */
    private String stopTime;

    @Inject
    SetPointStopPresenter(Context context,
                          SetPointRepo repo,
                          ExecutorTransformer transformer,
                          SetPointStopModelMapper modelMapper) {
        this.context = context;
        this.repo = repo;
        this.transformer = transformer;
        this.modelMapper = modelMapper;
    }

    public void setView(SetPointStopView view) {
        this.view = view;
    }

    public void setInteractionListener(SetPointStopView.InteractionListener listener) {
        interactionListener = listener;
    }

    /**
     * Closes the screen with a retry toast when the bundle is null or lacks id, expire_time or
     * server_time. Because getLong defaults to 0, a missing time looks the same as an explicit 0.
     * On success the word counter starts at 0.
     */
    public void init(Bundle bundle) {
        if (bundle == null) {
            view.showToast(context.getString(R.string.data_error_please_retry));
            interactionListener.finishActivity();
            return;
        }

        serverTime = bundle.getLong("server_time", 0);
        expireTime = bundle.getLong("expire_time", 0);
        activityId = bundle.getString("id");

        if(TextUtils.isEmpty(activityId) || expireTime == 0 || serverTime == 0) {
            view.showToast(context.getString(R.string.data_error_please_retry));
            interactionListener.finishActivity();
            return;
        }

        view.renderWordsNum(context.getString(R.string.member_card_stop_edit_num_hint, "0"));
    }

    public void clickStopTime() {

        long minDate = serverTime;
        long maxDate;

        // The upper bound comes from expireTime shifted by -1 day. If that falls before
        // serverTime, the bound is clamped to serverTime, so the range is never inverted and at
        // worst covers only the server's current day.
        long preExpireTime = DateUtil.getNextDayLong(expireTime, -1);

        if (preExpireTime < minDate) {
            maxDate = minDate;
        } else {
            maxDate = preExpireTime;
        }

        //设置DatePicker的最小值为服务器当前时间，最大值为活动截止日前一天（不早于最小值）
        minDate = DateUtil.longToDayMinLong(minDate);
        maxDate = DateUtil.longToDayMaxLong(maxDate);

        // The picker opens on the earliest allowed day.
        Date selectedDate = DateUtil.longToDate(minDate);
        view.showDatePicker(minDate, maxDate, selectedDate);
    }

    public void chooseStopTime(String stopTime) {
        this.stopTime = stopTime;
        view.renderEndTimeText(stopTime);
    }

    /**
     * Checks the end time before the statement, so when both are empty the message asks for the
     * end time. Each failure also disables the confirm button and success enables it. The return
     * value says whether confirming is allowed.
     */
    public boolean checkConfirmEnable(String statement, String endTime) {
        if (!isEndTimeValid(endTime)) {
            errorMessage = context.getString(R.string.member_card_stop_input_end_time_msg);
            view.renderUnableConfirm();
            return false;
        }

        if (!isStatementValid(statement)) {
            errorMessage = context.getString(R.string.member_card_stop_notify_msg_not_empty);
            view.renderUnableConfirm();
            return false;
        }

        view.renderEnableConfirm();
        return true;
    }

    private boolean isStatementValid(String statement) {
        return !TextUtils.isEmpty(statement);
    }

    private boolean isEndTimeValid(String endTime) {
        return !TextUtils.isEmpty(endTime);
    }

    /**
     * Runs the check again on tap so that errorMessage is current before it is shown.
     */
    public void clickConfirm(String statement, String endTime) {
        if (checkConfirmEnable(statement, endTime)) {
            view.showConfirmAlert();
        } else {
            view.showToast(errorMessage);
        }
    }

    /**
     * Package-private and reached from showConfirmAlert. Only a dated stop converts stopTime from
     * its display pattern to yyyy-MM-dd for the expire_time field. The subscription is registered
     * with the base presenter through addSubscription.
     */
    void stopActivity(String statement, boolean now) {
        view.showLoadToast(context.getString(R.string.member_card_stoping));
        String time = "";
        if (!now) {
            time = DateUtil.transferFormat(stopTime, "yyyy年MM月dd日", "yyyy-MM-dd");
        }
        addSubscription(repo.activityStop(activityId, time, statement)
                .map(setPointStopEntity -> modelMapper.transfer(setPointStopEntity))
                .compose(transformer.transformer())
                .subscribe(new ActivityStopSubscriber(context)));
    }

    public void handleBack() {
        interactionListener.finishActivity();
    }

    /**
     * Shows the statement's length in UTF-16 chars through the member_card_stop_edit_num_hint
     * format; a null or empty statement shows 0. For example, "abc" is rendered with "3".
     */
    public void setEditWordsNum(String statement) {
        if(!TextUtils.isEmpty(statement)) {
            view.renderWordsNum(context.getString(R.string.member_card_stop_edit_num_hint,
                    String.valueOf(statement.length())));
        } else {
            view.renderWordsNum(context.getString(R.string.member_card_stop_edit_num_hint, "0"));
        }
    }

    /**
     * An immediate stop needs a second confirmation: the dialog's confirm button calls
     * stopActivity with now set to true, and cancelling does nothing. Any other stopTime stops at
     * the chosen date without a dialog.
     */
    public void showConfirmAlert(String statement) {
        if (TextUtils.equals(stopTime, context.getString(R.string.common_now))) {
            interaction.showNormalDialog(
                    context.getString(R.string.member_card_stop_confirm_alert_title),
                    context.getString(R.string.member_card_stop_confirm_alert_msg),
                    "",
                    context.getString(R.string.common_think_agin),
                    new DoubleBtnConfirmDialog.DoubleBtnClickListener() {
                @Override
                public void onConfirm() {
                    stopActivity(statement, true);
                }

                @Override
                public void onCancel() {

                }

            });
        } else {
            stopActivity(statement, false);
        }
    }

    /**
     * An inner class, so it can reach the presenter's view, context and interactionListener.
     */
    class ActivityStopSubscriber extends DefaultSubscriber {

        ActivityStopSubscriber(Context context) {
            super(context);
        }

        @Override
        public void onNext(Object o) {
            // The mapped item is cast to Boolean, so the mapper's transfer result must be a
            // Boolean.
            handleResult((Boolean) o);
        }

        @Override
        public void onError(Throwable e) {
            // Base error handling runs first; then the load toast is marked failed and the
            // exception message is shown.
            super.onError(e);
            view.loadToastFail();
            view.showError(e.getMessage());
        }

        /**
         * On true the toast succeeds, the result is set to OK and the screen finishes. On false
         * the generic retry error is shown and the screen stays open for another attempt.
         */
        public void handleResult(Boolean stopResult) {
            super.onNext(stopResult);
            if(stopResult) {
                view.loadToastSuccess();
                interactionListener.setResultOk();
                interactionListener.finishActivity();
            } else {
                view.loadToastFail();
                view.showError(SetPointStopPresenter.this.context.getString(R.string.data_error_please_retry));
            }
        }
    }
}
