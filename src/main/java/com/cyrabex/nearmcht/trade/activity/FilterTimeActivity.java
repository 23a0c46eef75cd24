/*
 * Shows the time filter fragment, built from every extra the caller placed in the launch intent.
 * It also declares request code 256 and the START_TIME and END_TIME extra keys for callers.
 */
package com.cyrabex.nearmcht.trade.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.trade.fragment.FilterTimeFragment;

public class FilterTimeActivity extends ComponentBaseActivity {

    public static final int REQUEST_CODE = 256;

    public static final String START_TIME = "start_time";
    public static final String END_TIME = "end_time";

    private FilterTimeFragment filterTimeFragment;

    /**
     * 打开Activity的意图
     */
    public static Intent getCallingIntent(Context context, Bundle bundle) {
        Intent intent = new Intent(context, FilterTimeActivity.class);
        // Every entry of the caller's bundle becomes an extra of the intent, and onCreate later
        // reads these extras back.
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built from the launch intent's extras and kept in a field, which onCreateFragment
        // returns as this screen's fragment.
        filterTimeFragment = FilterTimeFragment.newInstance(getIntent().getExtras());
    }

    @Override
    protected BaseFragment onCreateFragment() {
        return filterTimeFragment;
    }
}
