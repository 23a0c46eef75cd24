/*
 * Screen for ending a points-card activity, either at once or on a chosen day, with a note for
 * members. The fragment keeps no state of its own. Each tap and edit goes to the injected
 * SetPointStopPresenter with the current trimmed note and end text. The presenter answers through
 * the SetPointStopView methods, which set texts, dim or light the confirm button and open the date
 * picker.
 */
package com.cyrabex.nearmcht.member.busi.setpoint.fragment;

import android.app.DatePickerDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.member.R;
import com.cyrabex.nearmcht.member.app.MemberApplication;
import com.cyrabex.nearmcht.member.busi.setpoint.presenter.SetPointStopPresenter;
import com.cyrabex.nearmcht.member.busi.setpoint.view.SetPointStopView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Stops a points-card activity: now or on a chosen day, with a note to the members.
 */
public class SetPointStopFragment extends BaseFragment<SetPointStopPresenter> implements SetPointStopView {
    /** The day format the presenter reads back from the chosen end. */
    static final String DAY_PATTERN = "yyyy年MM月dd日";

    /**
     * Package-private rather than private, so SetPointStopFragment_MembersInjector in this package
     * can assign it.
     */
    @Inject
    SetPointStopPresenter presenter;

    private EditText statementView;
    private TextView wordsNumView;
    private TextView endTimeView;
    private View confirmView;

    public static SetPointStopFragment newInstance(Bundle args) {
        SetPointStopFragment fragment = new SetPointStopFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection must come first: presenter is null until this call, and the three lines below
        // use it.
        MemberApplication.getInstance().getApplicationComponent().inject(this);
        presenter.setView(this);
        // Both casts require the host to implement Interaction and
        // SetPointStopView.InteractionListener, or attaching throws ClassCastException.
        presenter.setInteraction((Interaction) context);
        presenter.setInteractionListener((SetPointStopView.InteractionListener) context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.member_fragment_set_point_stop, container, false);
        statementView = root.findViewById(R.id.member_stop_statement);
        wordsNumView = root.findViewById(R.id.member_stop_words_num);
        endTimeView = root.findViewById(R.id.member_stop_end_time);
        confirmView = root.findViewById(R.id.member_stop_confirm);
        endTimeView.setOnClickListener(v -> presenter.clickStopTime());
        // The now button sends the common_now string as the stop time, the same text form a
        // formatted day takes.
        root.findViewById(R.id.member_stop_now).setOnClickListener(
                v -> choose(getString(R.string.common_now)));
        // The end that is submitted is whatever endTimeView shows at the moment of the tap.
        confirmView.setOnClickListener(v -> presenter.clickConfirm(statement(), endTimeView.getText().toString()));
        statementView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit the count is computed from the raw text, and the confirm check
                // from the trimmed note and the current end text.
                presenter.setEditWordsNum(s.toString());
                presenter.checkConfirmEnable(statement(), endTimeView.getText().toString());
            }
        });
        return root;
    }

    /**
     * Trimmed, so a note made only of spaces reaches the presenter as an empty string.
     */
    private String statement() {
        return statementView.getText().toString().trim();
    }

    /**
     * Passes stopTime directly instead of reading endTimeView, so the check sees the new choice
     * whether or not the presenter has rendered it yet.
     */
    private void choose(String stopTime) {
        presenter.chooseStopTime(stopTime);
        presenter.checkConfirmEnable(statement(), stopTime);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so the views the presenter renders into already exist.
        presenter.init(getArguments());
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.member_card_stop_title);
    }

    @Override
    public void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    @Override
    public void renderWordsNum(String text) {
        wordsNumView.setText(text);
    }

    @Override
    public void showDatePicker(long minDate, long maxDate, Date selected) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selected);
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            Calendar chosen = Calendar.getInstance();
            // DatePicker months are 0-based like Calendar's, so they pass unchanged; the current
            // time of day stays but is dropped by the day-only format.
            chosen.set(year, month, day);
            choose(new SimpleDateFormat(DAY_PATTERN, Locale.getDefault()).format(chosen.getTime()));
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // Both bounds are epoch milliseconds, as DatePicker expects.
        dialog.getDatePicker().setMinDate(minDate);
        dialog.getDatePicker().setMaxDate(maxDate);
        dialog.show();
    }

    @Override
    public void renderEndTimeText(String text) {
        endTimeView.setText(text);
    }

    @Override
    public void renderUnableConfirm() {
        // Dimming changes only the alpha; the click listener stays attached, so taps still reach
        // clickConfirm.
        confirmView.setAlpha(0.5f);
    }

    @Override
    public void renderEnableConfirm() {
        confirmView.setAlpha(1f);
    }

    @Override
    public void showConfirmAlert() {
        // The fragment does not build the alert itself; it hands the current trimmed note back to
        // the presenter.
        presenter.showConfirmAlert(statement());
    }
}
