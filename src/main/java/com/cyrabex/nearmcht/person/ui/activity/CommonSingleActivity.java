/*
 * Hosts one fragment chosen at run time. A caller builds an Intent with getCallingIntent that
 * names a title and a fragment class. onCreate reads those extras back, sets up the app bar with
 * the title and creates the class by reflection. onCreateFragment then hands that instance to the
 * base activity, and activity results are passed on to it.
 */
package com.cyrabex.nearmcht.person.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;

/**
 *  只有一个 Fragment 的通用 Activity
 *
 */
public class CommonSingleActivity extends ComponentBaseActivity
  implements HasComponent<PersonApplicationComponent>{
  private static final String PARAMETER_FRAGMENT = "fragment_class_name";
  private static final String PARAMETER_TITLE = "title";

  private BaseFragment fragment;
  private String title;

  public static Intent getCallingIntent(Context context, String title, String fragmentClass) {
    Intent intent = new Intent();
    intent.putExtra(PARAMETER_TITLE, title);
    intent.putExtra(PARAMETER_FRAGMENT, fragmentClass);
    intent.setClass(context, CommonSingleActivity.class);
    return intent;
  }

  /**
   * Works like the three-argument form but also merges every entry of extra into the Intent, so
   * those values reach the fragment as its arguments.
   */
  public static Intent getCallingIntent(Context context, String title, String fragmentClass, Bundle extra) {
    Intent intent = new Intent();
    intent.putExtra(PARAMETER_TITLE, title);
    intent.putExtra(PARAMETER_FRAGMENT, fragmentClass);
    intent.putExtras(extra);
    intent.setClass(context, CommonSingleActivity.class);
    return intent;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    String fragmentClass = getIntent().getStringExtra(PARAMETER_FRAGMENT);
    title = getIntent().getStringExtra(PARAMETER_TITLE);
    // Holds all extras, including the title and class-name keys, so the fragment's arguments carry
    // those two entries alongside any caller extras.
    Bundle extra = getIntent().getExtras();
    // Runs after title is read, because initAppBar puts title into the app bar.
    initAppBar();
    // A missing or empty class name shows an error toast and leaves fragment null.
    if (TextUtils.isEmpty(fragmentClass)) {
      showToast(getString(R.string.data_error_please_retry));
    } else {
      try {
        // The named class needs an accessible no-argument constructor and must extend
        // BaseFragment, or the cast throws ClassCastException.
        fragment = (BaseFragment) Class.forName(fragmentClass).newInstance();
        if (extra != null) {
          fragment.setArguments(extra);
        }
      } catch (InstantiationException e) {
        NearLogger.e(e.getMessage());
      } catch (IllegalAccessException e) {
        NearLogger.e(e.getMessage());
      } catch (ClassNotFoundException e) {
        NearLogger.log(e);
      }
    }
  }

  @Override
  protected BaseFragment onCreateFragment() {
    return fragment;
  }

  private void initAppBar() {
    setHasAppBar(true);
    getAppBar().setLeftNavigation(R.drawable.btn_back_orange, view -> {
      finish();
    });
    getAppBar().setShowRight(false);
    getAppBar().setTitle(title);
  }

  public Fragment getFragment() {
    return fragment;
  }

  /**
   * Passes results on to the hosted fragment, if one was created, after the base class has handled
   * them.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (fragment != null) {
      fragment.onActivityResult(requestCode, resultCode, data);
    }
  }
}
