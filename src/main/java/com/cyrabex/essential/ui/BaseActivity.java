/*
 * Builds the screen's view tree in code: a vertical layout with the app bar on top and a frame
 * that takes the remaining height. Both setContentView overloads are redirected into that frame,
 * so subclasses keep the app bar. onPostCreate fills the frame with onCreateFragment's fragment
 * unless one is already there, and every fragment helper uses the same container id. Pending
 * permission callbacks are kept by request code from request to answer, and a single loading
 * dialog is created on first use, reused, and dismissed in onDestroy.
 */
package com.cyrabex.essential.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.cyrabex.base.lib.widget.dialog.DoubleBtnConfirmDialog;
import com.cyrabex.essential.R;
import com.cyrabex.essential.app.GlobalApplicationLike;
import com.cyrabex.essential.di.component.BaseApplicationComponent;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.widget.AppBar;
import com.cyrabex.essential.widget.diaog.DialogFactory;

import java.util.List;

/**
 * Base of every screen: an app bar above the content, the screen's fragment (from
 * {@link #onCreateFragment()}, asked for after the subclass's onCreate), and what presenters ask of
 * a screen through {@link Interaction}: starting screens, results, dialogs, toasts, loading and
 * runtime permissions.
 */
public abstract class BaseActivity extends AppCompatActivity implements Interaction {

    /**
     * Created in onCreate, so it is null until super.onCreate has run.
     */
    protected AppBar appBar;
    /**
     * The target of both setContentView overloads; it is null before onCreate, so calling them
     * earlier throws.
     */
    private FrameLayout contentContainer;
    /**
     * Created on first use by showLoading and kept for the activity's life.
     */
    private Dialog loadingDialog;
    /**
     * Keyed by request code. A second request with the same code before the answer arrives
     * replaces the earlier callback.
     */
    private final SparseArray<RequestPermissionCallback> permissionCallbacks = new SparseArray<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        appBar = new AppBar(this);
        // Fixed ids let the framework save and restore view state and give fragment transactions a
        // container to target.
        appBar.setId(R.id.essential_app_bar);
        root.addView(appBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer = new FrameLayout(this);
        contentContainer.setId(R.id.essential_fragment_container);
        // A height of 0 with weight 1 makes the container take all the height the app bar leaves.
        root.addView(contentContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        // super is called directly because this class's own overloads place views inside the
        // container.
        super.setContentView(root);
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // After the subclass's onCreate: screens may set up their fragment there. A fragment restored
        // with the saved state (or already put there with initFragment) stays.
        if (getSupportFragmentManager().findFragmentById(R.id.essential_fragment_container) == null) {
            NearFragment fragment = onCreateFragment();
            if (fragment != null) {
                initFragment(fragment);
            }
        }
    }

    /** The screen's fragment, or null when the screen has none (or sets its content itself). */
    @Nullable
    protected NearFragment onCreateFragment() {
        return null;
    }

    /** The graph the screen's own component builds on. */
    protected BaseApplicationComponent getApplicationComponent() {
        // Reads the application-wide component on every call; nothing is cached here.
        return GlobalApplicationLike.getInstance().getApplicationComponent();
    }

    /** The content goes below the app bar. */
    @Override
    public void setContentView(int layoutResID) {
        // Old content is removed first, so each call replaces the content instead of stacking
        // views.
        contentContainer.removeAllViews();
        getLayoutInflater().inflate(layoutResID, contentContainer, true);
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
    }

    public void setHasAppBar(boolean hasAppBar) {
        // GONE rather than INVISIBLE, so the content frame grows into the freed height.
        appBar.setVisibility(hasAppBar ? View.VISIBLE : View.GONE);
    }

    public AppBar getAppBar() {
        return appBar;
    }

    public Context getContext() {
        return this;
    }

    // ---------- fragments ----------

    /** Puts the fragment in the content area, replacing what is there. */
    public void initFragment(NearFragment fragment) {
        // commit only schedules the transaction, so the fragment is not in the container when this
        // returns.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.essential_fragment_container, fragment)
                .commit();
    }

    /** Adds the fragment over the current one; with addToBackStack, Back removes it again. */
    public void addFragment(Fragment fragment, boolean addToBackStack) {
        // add keeps the fragments underneath attached, so they remain in the container below the
        // new one.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .add(R.id.essential_fragment_container, fragment);
        if (addToBackStack) {
            // A null name means the entry is popped by Back, not by a name.
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    public void showFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().show(fragment).commit();
    }

    public void hideFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().hide(fragment).commit();
    }

    /** The last added fragment that is shown, or null. */
    @Nullable
    public Fragment getTopFragment() {
        // The list is scanned from its end, so a later entry wins over an earlier one. Null,
        // detached and hidden entries are skipped, and null is returned when none qualifies.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment fragment = fragments.get(i);
            if (fragment != null && fragment.isAdded() && !fragment.isHidden()) {
                return fragment;
            }
        }
        return null;
    }

    // ---------- Interaction ----------

    @Override
    public void startNearActivity(Intent intent) {
        // A null intent or one no screen resolves (an undeclared link) starts nothing.
        if (intent != null && intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void startNearActivityForResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void startActivityWithAnim(int enterAnim, int exitAnim) {
        // Affects the transition only when called right after startActivity or finish.
        overridePendingTransition(enterAnim, exitAnim);
    }

    @Override
    public void setActivityResult(int resultCode, Intent data) {
        setResult(resultCode, data);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    public void finishActivityWithAnim(int enterAnim, int exitAnim) {
        // finish comes first, then the override sets the animation for the closing transition.
        finish();
        overridePendingTransition(enterAnim, exitAnim);
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    public void showLoading(String msg) {
        // Nothing is shown while the activity is finishing, because its window is going away.
        if (isFinishing()) {
            return;
        }
        // Built once and reused: later calls only change the message and show the dialog again if
        // it was hidden.
        if (loadingDialog == null) {
            ProgressDialog dialog = new ProgressDialog(this);
            // Touches outside do not dismiss it, but Back still can, because it stays cancelable.
            dialog.setCanceledOnTouchOutside(false);
            loadingDialog = dialog;
        }
        ((ProgressDialog) loadingDialog).setMessage(msg);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        // Does nothing when no dialog was made or it is already hidden, so it may be called any
        // number of times.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Granted permissions answer at once; otherwise the system asks the user and the callback gets
     * the outcome (granted only when every permission was).
     */
    @Override
    public void requestPermission(int requestCode, String[] permissions, RequestPermissionCallback callback) {
        // One missing permission is enough to ask for the whole array, and the scan stops at the
        // first one.
        boolean allGranted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }
        if (allGranted) {
            // With an empty array the loop never runs, so the callback hears "granted" at once.
            if (callback != null) {
                callback.onPermissionGranted(requestCode);
            }
            return;
        }
        // Stored before the system request so the answer can find it. A null callback is stored
        // too and ignored when the answer comes.
        permissionCallbacks.put(requestCode, callback);
        ActivityCompat.requestPermissions(this, permissions, requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Removed as soon as it is read, so a repeated result for the same code finds nothing and
        // returns.
        RequestPermissionCallback callback = permissionCallbacks.get(requestCode);
        permissionCallbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        // Starts false for an empty result array, which an interrupted request gives, so that case
        // reports a denial. For example, results [GRANTED, DENIED] give true & true & false =
        // false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted(requestCode);
        } else {
            callback.onPermissionDeny(requestCode);
        }
    }

    @Override
    public void showSingleBtnDialog(String title, String msg, String btnText, DialogInterface.OnClickListener listener) {
        // Each call builds and shows a new dialog from the factory; this class keeps no reference
        // to it.
        DialogFactory.getSingleBtnDialogBuilder()
                .setTitle(title)
                .setMsg(msg)
                .setBtnText(btnText)
                .setBtnClickListener(listener)
                .build(this)
                .show();
    }

    public void showNormalDialog(String msg, DoubleBtnConfirmDialog.DoubleBtnClickListener listener) {
        // The null title and button texts go to the builder unchanged; what shows in their place
        // is up to DialogFactory.
        showNormalDialog(null, msg, null, null, listener);
    }

    @Override
    public void showNormalDialog(String title, String msg, String confirmText, String cancelText,
                                 DoubleBtnConfirmDialog.DoubleBtnClickListener listener) {
        DialogFactory.getDoubleBtnDialogBuilder()
                .setTitle(title)
                .setMsg(msg)
                .setConfirmBtnText(confirmText)
                .setCancelBtnText(cancelText)
                .setDoubleBtnClickListener(listener)
                .build(this)
                .show();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        hideLoading();
        super.onDestroy();
    }
}
