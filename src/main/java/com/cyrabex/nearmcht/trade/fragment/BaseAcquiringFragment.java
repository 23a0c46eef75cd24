/*
 * Runs the amount keypad shared by the collect screens. The screen keys and the device keypad both
 * edit one text buffer through inputDigit, inputDot and deleteLast. Every edit redraws tvAmount.
 * Collect buttons come from renderCollectionBtns and pass through collect, which rejects an empty
 * or zero amount. Subclasses get the amount only through onCollect and receive the back tap
 * through onClose.
 */
package com.cyrabex.nearmcht.trade.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.essential.mvp.presenter.BasePresenter;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.view.CardAcquiringView;

import java.math.BigDecimal;
import java.util.List;

/**
 * Amount keypad of the collect screens: the amount is typed on the screen's keys or on the
 * device's keypad (at most 8 whole digits and 2 decimals), and a collect button hands a non-zero
 * amount to the screen.
 */
public abstract class BaseAcquiringFragment<P extends BasePresenter> extends BaseFragment<P> implements CardAcquiringView {
    /**
     * The key at index i types the digit i, so this order must stay 0 to 9.
     */
    private static final int[] DIGIT_KEYS = {R.id.trade_key_0, R.id.trade_key_1, R.id.trade_key_2, R.id.trade_key_3,
            R.id.trade_key_4, R.id.trade_key_5, R.id.trade_key_6, R.id.trade_key_7, R.id.trade_key_8, R.id.trade_key_9};

    protected TextView tvAmount;
    protected TextView tvCurrency;
    protected LinearLayout llButtons;
    protected ViewGroup payPanel;
    /**
     * Holds the amount as typed, such as "", "0.", "12.5" or "12345678.90". It has at most one
     * dot, at most 2 digits after it and at most 8 before it.
     */
    private StringBuilder amount = new StringBuilder();

    /** A collect button was tapped with a non-zero amount, e.g. "12.5". */
    protected abstract void onCollect(CashCollectionType type, String amount);

    protected abstract void onClose();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.trade_fragment_acquiring, container, false);
        tvAmount = (TextView) root.findViewById(R.id.tv_acquiring_amount);
        tvCurrency = (TextView) root.findViewById(R.id.tv_acquiring_currency);
        llButtons = (LinearLayout) root.findViewById(R.id.ll_collect_buttons);
        payPanel = (ViewGroup) root.findViewById(R.id.fl_pay_panel);
        for (int i = 0; i < DIGIT_KEYS.length; i++) {
            // Derives the digit from the position, so index 3 gives '3'. Each lambda captures its
            // own final copy.
            final char digit = (char) ('0' + i);
            root.findViewById(DIGIT_KEYS[i]).setOnClickListener(v -> inputDigit(digit));
        }
        root.findViewById(R.id.trade_key_dot).setOnClickListener(v -> inputDot());
        root.findViewById(R.id.trade_key_del).setOnClickListener(v -> deleteLast());
        root.findViewById(R.id.iv_acquiring_back).setOnClickListener(v -> onClose());
        return root;
    }

    public void inputDigit(char digit) {
        int dot = amount.indexOf(".");
        // With a dot, a digit is refused once 2 decimals exist: for "12.34" the dot is at 2 and
        // 5-2=3>2. Without a dot the limit is 8 characters.
        if (dot >= 0 ? amount.length() - dot > 2 : amount.length() >= 8) {
            return;
        }
        // A lone leading zero is replaced, so "0" then "5" gives "5" rather than "05". "0." is
        // kept because it contains a dot.
        if (dot < 0 && amount.length() == 1 && amount.charAt(0) == '0') {
            amount.setLength(0);
        }
        amount.append(digit);
        renderAmount();
    }

    public void inputDot() {
        if (amount.indexOf(".") >= 0) {
            return;
        }
        // A dot typed first becomes "0.", so the amount never starts with a dot.
        if (amount.length() == 0) {
            amount.append('0');
        }
        amount.append('.');
        renderAmount();
    }

    public void deleteLast() {
        // Does nothing on an empty buffer, so extra deletes are harmless.
        if (amount.length() > 0) {
            amount.setLength(amount.length() - 1);
            renderAmount();
        }
    }

    /** The amount as typed, without a trailing dot; "" when nothing is typed. */
    public String getInputAmount() {
        String text = amount.toString();
        // "12." becomes "12" and "" stays "", which keeps the text parseable by BigDecimal.
        return text.endsWith(".") ? text.substring(0, text.length() - 1) : text;
    }

    private void renderAmount() {
        tvAmount.setText(amount.toString());
    }

    private void collect(CashCollectionType type) {
        String money = getInputAmount();
        // Catches zeros written any way, such as "0", "0.0" or "000.00", because BigDecimal's
        // signum ignores scale.
        if (money.isEmpty() || new BigDecimal(money).signum() == 0) {
            showToast(getString(R.string.trade_amount_cannot_zero));
            return;
        }
        onCollect(type, money);
    }

    /**
     * The device keypad: digits, dot, delete, and enter for the last (general) collect button.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // The keycodes 0 to 9 are consecutive, so the offset is the digit: KEYCODE_7 minus
            // KEYCODE_0 gives 7.
            inputDigit((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
        } else if (keyCode >= KeyEvent.KEYCODE_NUMPAD_0 && keyCode <= KeyEvent.KEYCODE_NUMPAD_9) {
            inputDigit((char) ('0' + keyCode - KeyEvent.KEYCODE_NUMPAD_0));
        } else if (keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
            inputDot();
        } else if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                && llButtons.getChildCount() > 0) {
            // Clicks the last button, which runs the same collect path as a tap, including the
            // zero check. With no buttons, Enter falls through and returns false.
            llButtons.getChildAt(llButtons.getChildCount() - 1).performClick();
        } else {
            // Unhandled keys return false so the host can treat them in its usual way.
            return false;
        }
        return true;
    }

    @Override
    public void setCurrency(String currency) {
        tvCurrency.setText(currency);
    }

    @Override
    public void renderCollectionBtns(List<View> buttons) {
        // Replaces any earlier buttons instead of adding to them.
        llButtons.removeAllViews();
        for (View button : buttons) {
            // Each button's tag must be a CashCollectionType, because the click casts it.
            button.setOnClickListener(v -> collect((CashCollectionType) v.getTag()));
            llButtons.addView(button);
        }
    }

    @Override
    public void clearInputMoney() {
        // Empties the buffer and redraws, so the next digit starts a fresh amount.
        amount.setLength(0);
        renderAmount();
    }
}
