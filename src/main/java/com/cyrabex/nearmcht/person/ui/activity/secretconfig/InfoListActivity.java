/*
 * Base for the debug info screens. onCreate sets the title from getTitleRes and makes the back
 * arrow call finish. It then calls collect once and adds one selectable TextView per entry, in the
 * map's iteration order.
 */
package com.cyrabex.nearmcht.person.ui.activity.secretconfig;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A debug screen listing "name: value" rows under a title.
 */
public abstract class InfoListActivity extends ComponentBaseActivity {

    protected abstract int getTitleRes();

    /** The rows, in order. */
    protected abstract Map<String, String> collect();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.person_activity_info_list);
        getAppBar().setTitle(getString(getTitleRes()));
        getAppBar().setLeftNavigation(R.drawable.btn_back_orange, v -> finish());
        LinearLayout list = findViewById(R.id.ll_info_list);
        // collect() runs on the main thread during onCreate, so slow lookups delay the screen's
        // first display.
        for (Map.Entry<String, String> row : collect().entrySet()) {
            TextView line = new TextView(this);
            // setPadding takes pixels, so the spacing varies with screen density.
            line.setPadding(24, 12, 24, 12);
            line.setText(row.getKey() + ": " + row.getValue());
            // Lets the user select and copy a row's text.
            line.setTextIsSelectable(true);
            list.addView(line);
        }
    }

    /**
     * A LinkedHashMap keeps insertion order, which becomes the display order; putting an existing
     * key again keeps its first position.
     */
    protected static Map<String, String> rows() {
        return new LinkedHashMap<>();
    }
}
