/*
 * Lets the user pick a first and a last day, then returns a full start and end time to the host
 * activity as its result. The allowed bounds come from the arguments: the start bound may be
 * absent, and a missing end bound becomes the current time. Both fields start on the end bound's
 * day, and each tap opens a date picker that rewrites one field. confirm turns the days into
 * times, checks their order and clamps them.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.DateUtil;
import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.activity.FilterTimeActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day range within the allowed start and end times; the range runs from the start of the
 * first day to the end of the last day (or the allowed end time when that is earlier).
 */
public class FilterTimeFragment extends BaseFragment<BasePresenter> {
    /**
     * Pattern of the day strings held in startDay and endDay; full times use DateUtil.FORMAT_FULL.
     */
    private static final String DAY = "yyyy-MM-dd";
    private String minTime;
    private String maxTime;
    private String startDay;
    private String endDay;
    private TextView tvStart;
    private TextView tvEnd;

    /**
     * The extras are copied into a new Bundle, and null gives an empty one, so arguments set here
     * are never null.
     */
    public static FilterTimeFragment newInstance(Bundle extras) {
        FilterTimeFragment fragment = new FilterTimeFragment();
        fragment.setArguments(extras == null ? new Bundle() : new Bundle(extras));
        return fragment;
    }

    @Override
    public void onInitAppBar(AppBar appBar) {
        appBar.setTitle(R.string.trade_time_custom);
        appBar.setLeftNavigation(R.drawable.btn_back_orange, v -> getActivity().finish());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_filter_time, container, false);
        minTime = getArguments().getString(FilterTimeActivity.START_TIME);
        maxTime = getArguments().getString(FilterTimeActivity.END_TIME);
        if (maxTime == null) {
            maxTime = DateUtil.longToStr(System.currentTimeMillis(), DateUtil.FORMAT_FULL);
        }
        // The end bound is cut to its day, so both fields and both pickers start on that day.
        startDay = endDay = DateUtil.transferFormat(maxTime, DateUtil.FORMAT_FULL, DAY);
        tvStart = (TextView) root.findViewById(R.id.tv_filter_start_time);
        tvEnd = (TextView) root.findViewById(R.id.tv_filter_end_time);
        tvStart.setOnClickListener(v -> pickDay(true));
        tvEnd.setOnClickListener(v -> pickDay(false));
        root.findViewById(R.id.btn_filter_time_confirm).setOnClickListener(v -> confirm(startDay, endDay));
        render();
        return root;
    }

    private void render() {
        tvStart.setText(getString(R.string.trade_filter_start_time) + "：" + startDay);
        tvEnd.setText(getString(R.string.trade_filter_end_time) + "：" + endDay);
    }

    private void pickDay(final boolean start) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The picker opens on the day already chosen; if that cannot be parsed, the calendar
            // keeps the current date.
            calendar.setTime(new SimpleDateFormat(DAY, Locale.US).parse(start ? startDay : endDay));
        } catch (ParseException ignored) {
            // today
        }
        DatePickerDialog dialog = new DatePickerDialog(getActivity(), (view, year, month, day) -> {
            // DatePickerDialog gives a zero-based month, hence the +1: January arrives as 0 and is
            // written as 01.
            String picked = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
            if (start) {
                startDay = picked;
            } else {
                endDay = picked;
            }
            render();
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Days are "yyyy-MM-dd"; a start after the end is refused, and the range is kept within the
     * allowed times.
     */
    public void confirm(String firstDay, String lastDay) {
        // Whole days are covered: day D becomes D 00:00:00 through D 23:59:59 before the order
        // check.
        String start = firstDay + " 00:00:00";
        String end = lastDay + " 23:59:59";
        // A positive comparison is taken as a start later than the end; it shows an error and
        // leaves the screen open.
        if (DateUtil.compareTime(start, end, DateUtil.FORMAT_FULL) > 0) {
            showToast(getString(R.string.trade_filter_time_error));
            return;
        }
        // A start before the allowed start is raised to it; with no start bound, the start stays
        // as picked.
        if (minTime != null && DateUtil.compareTime(start, minTime, DateUtil.FORMAT_FULL) < 0) {
            start = minTime;
        }
        // The end is lowered to maxTime, which may be the current time, so a range ending today
        // can end now.
        if (DateUtil.compareTime(end, maxTime, DateUtil.FORMAT_FULL) > 0) {
            end = maxTime;
        }
        Intent data = new Intent();
        data.putExtra(FilterTimeActivity.START_TIME, start);
        data.putExtra(FilterTimeActivity.END_TIME, end);
        // The result uses the same two keys the fragment read its bounds from.
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
