/*
 * Builds two small BaseActivity subclasses under Robolectric and checks what the base class shows
 * and reports. HostActivity creates its fragment only after super.onCreate returns and hands it
 * out through onCreateFragment, so the fragment check passes only if the base class asks for it
 * after its own onCreate step. LayoutActivity sets a plain list-item layout with setContentView,
 * which lets the test check that the content and the AppBar are both in place. The permission test
 * combines a pre-granted permission with one answered later through onRequestPermissionsResult.
 */
package com.cyrabex.essential.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.cyrabex.essential.R;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.widget.AppBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The screen base: the fragment a screen sets up in its own onCreate, the app bar kept above a
 * content layout, and runtime permissions.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseActivityTest {

    /**
     * Setting a title from onInitAppBar shows that the fragment received the activity's AppBar.
     */
    public static class TitledFragment extends NearFragment {
        @Override
        public void onInitAppBar(AppBar appBar) {
            appBar.setTitle("From fragment");
        }
    }

    public static class HostActivity extends BaseActivity {
        NearFragment fragment;

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // An AppCompat theme must be set before super.onCreate; the NoActionBar variant leaves
            // no system action bar beside the AppBar.
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            // set after super.onCreate, as several screens do
            fragment = new TitledFragment();
        }

        @Override
        protected NearFragment onCreateFragment() {
            return fragment;
        }
    }

    public static class LayoutActivity extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(android.support.v7.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
            super.onCreate(savedInstanceState);
            setContentView(android.R.layout.simple_list_item_1);
        }
    }

    @Test
    public void fragmentSetInTheSubclassOnCreateIsShownAndSetsTheAppBar() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Idling lets pending fragment transactions commit before the lookup.
        shadowOf(Looper.getMainLooper()).idle();

        // The fragment must sit in essential_fragment_container and also be reported as the top
        // fragment.
        assertSame(activity.fragment,
                activity.getSupportFragmentManager().findFragmentById(R.id.essential_fragment_container));
        assertSame(activity.fragment, activity.getTopFragment());
        android.widget.TextView title = findTitle(activity.getAppBar());
        assertEquals("From fragment", title.getText().toString());
    }

    @Test
    public void contentLayoutGoesBelowTheAppBar() {
        LayoutActivity activity = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        // text1 comes from the list-item layout, and the same activity also holds the
        // essential_app_bar view.
        assertNotNull(activity.findViewById(android.R.id.text1));
        assertSame(activity.getAppBar(), activity.findViewById(R.id.essential_app_bar));
        activity.setHasAppBar(false);
        // setHasAppBar(false) hides the app bar as GONE.
        assertEquals(View.GONE, activity.getAppBar().getVisibility());
    }

    @Test
    public void permissionsAnswerGrantedAtOnceOrAfterTheUser() {
        Application app = RuntimeEnvironment.getApplication();
        // CAMERA is granted in advance; READ_PHONE_STATE is not.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        LayoutActivity activity = Robolectric.buildActivity(LayoutActivity.class).setup().get();
        List<String> answers = new ArrayList<>();
        Interaction.RequestPermissionCallback callback = new Interaction.RequestPermissionCallback() {
            @Override
            public void onPermissionGranted(int requestCode) {
                answers.add("granted " + requestCode);
            }

            @Override
            public void onPermissionDeny(int requestCode) {
                answers.add("denied " + requestCode);
            }
        };

        // Request 1 is answered as granted right away. Request 3 is answered only when the result
        // arrives with PERMISSION_DENIED, and the order in the list shows the grant was reported
        // first.
        activity.requestPermission(1, new String[]{Manifest.permission.CAMERA}, callback);
        activity.requestPermission(3, new String[]{Manifest.permission.READ_PHONE_STATE}, callback);
        activity.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_PHONE_STATE},
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals("[granted 1, denied 3]", answers.toString());
    }

    /**
     * Returns the first TextView child of the AppBar, which is taken as its title; if there is
     * none, the AssertionError fails the test.
     */
    private static android.widget.TextView findTitle(AppBar appBar) {
        for (int i = 0; i < appBar.getChildCount(); i++) {
            if (appBar.getChildAt(i) instanceof android.widget.TextView) {
                return (android.widget.TextView) appBar.getChildAt(i);
            }
        }
        throw new AssertionError("no title");
    }
}
