/*
 * Provides a debug screen that shows Tinker's state and offers four actions. It can query for a
 * patch through CyrabexPatch, hand Tinker the file patch_signed.apk from the app's files
 * directory, clean the patch, and kill the app's processes. Each action, and each end of a query,
 * refreshes the state text through showState. showState reads only Tinker, so the text shows what
 * Tinker reports at that moment.
 */
package com.cyrabex.nearmcht.app.secretconfig;

import android.os.Bundle;
import android.widget.TextView;

import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.app.R;
import com.cyrabex.nearmcht.app.tinker.reporter.PatchQueryListener;
import com.cyrabex.patch.CyrabexPatch;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;
import java.util.Locale;

/**
 * Debug screen for the hot patch: shows Tinker's state, asks the patch server for a patch, takes a
 * patch file put in the app's files directory ("patch_signed.apk"), cleans the patch, and restarts.
 */
public class TinkerTestActivity extends BaseActivity {

    /**
     * The file is looked for only in getFilesDir() and must be placed there beforehand.
     */
    static final String LOCAL_PATCH_NAME = "patch_signed.apk";

    private TextView tvState;

    /** Shows the state when a query ends: without a patch, failed, or its patch handed to Tinker. */
    private final CyrabexPatch.PatchListener queryEnd = new PatchQueryListener() {
        // A query that finds a patch does not refresh here; the refresh waits for onPatchApplied
        // or onDownloadFailure. These overrides do not call the parent's logging.
        @Override
        public void onQuerySuccess(String response, boolean hasPatch) {
            if (!hasPatch) {
                showState();
            }
        }

        @Override
        public void onQueryFailure(Throwable e) {
            showState();
        }

        @Override
        public void onDownloadFailure(Throwable e) {
            showState();
        }

        @Override
        public void onPatchApplied(boolean success) {
            showState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_activity_tinker_test);
        getAppBar().setTitle(getString(R.string.app_title_tinker_test));
        getAppBar().setLeftNavigation(R.drawable.btn_back_orange, v -> finish());
        tvState = findViewById(R.id.tv_tinker_state);
        findViewById(R.id.btn_tinker_query).setOnClickListener(v ->
                CyrabexPatch.getInstance(getApplicationContext()).addPatchListener(queryEnd).queryPatch());
        findViewById(R.id.btn_tinker_load_local).setOnClickListener(v -> {
            File patch = new File(getFilesDir(), LOCAL_PATCH_NAME);
            // Short-circuits: a missing file, an uninstalled Tinker or a false return from
            // onReceiveUpgradePatch all show the missing-patch toast.
            boolean received = patch.exists() && Tinker.isTinkerInstalled()
                    && TinkerInstaller.onReceiveUpgradePatch(getApplicationContext(), patch.getAbsolutePath());
            showToast(getString(received ? R.string.app_tinker_patch_received : R.string.app_tinker_patch_missing));
            showState();
        });
        findViewById(R.id.btn_tinker_clean).setOnClickListener(v -> {
            if (Tinker.isTinkerInstalled()) {
                // Cleaning needs an installed Tinker; otherwise only the state text is refreshed.
                Tinker.with(getApplicationContext()).cleanPatch();
            }
            showState();
        });
        // Kills every process of the app without finishing this screen first.
        findViewById(R.id.btn_tinker_kill).setOnClickListener(v -> ApkUtil.killAllProcess(getApplicationContext()));
        showState();
    }

    private void showState() {
        // Tinker.with is reached only once Tinker is installed.
        if (!Tinker.isTinkerInstalled()) {
            tvState.setText(R.string.app_tinker_not_installed);
            return;
        }
        Tinker tinker = Tinker.with(getApplicationContext());
        // Locale.US keeps the format fixed, and a pending patch of null prints as "null".
        tvState.setText(String.format(Locale.US, "enabled: %b\nloaded: %b\nmain process: %b\npending patch: %s",
                tinker.isTinkerEnabled(), tinker.isTinkerLoaded(), tinker.isMainProcess(), tinker.getPendingPatch()));
    }

    /**
     * No fragment; the content comes from setContentView in onCreate.
     */
    @Override
    protected NearFragment onCreateFragment() {
        return null;
    }
}
