/*
 * Opens the screen for resetting a forgotten administration password. It passes the fragment from
 * ForgetAdministrationPasswordFragment.getInstance to the base activity as its content.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.ForgetAdministrationPasswordFragment;

public class AdminPasswdChangeActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent> {
  /**
   * Returns an explicit Intent with no extras, since the activity reads none.
   */
  public static Intent getCallingIntent(Context context) {
    return new Intent(context, AdminPasswdChangeActivity.class);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected BaseFragment onCreateFragment() {
    return ForgetAdministrationPasswordFragment.getInstance();
  }
}
