/*
 * Shows the administration-password screen and picks its fragment from the cached user state. A
 * user who has already set a management password gets the change form; one who has not gets the
 * initial-setup form.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;

import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.ChangeAdministrationPasswordFragment;
import com.cyrabex.nearmcht.person.ui.fragment.InitAdministrationPasswordFragment;

/**
 * 重置管理员密码Activity
 *
 */
public class AdministrationPasswordActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent> {
  /**
   * Overrides the persistable-state variant of onCreate and only delegates to the base class.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }

  @Override
  protected BaseFragment onCreateFragment() {
    // Read on each call, so the choice follows the cache at the moment the base activity asks for
    // a fragment.
    boolean hasSetPassword = UserCache.getInstance(getApplicationContext()).hasSetManagePassword();
    if (hasSetPassword) {
      return ChangeAdministrationPasswordFragment.getInstance();
    } else {
      return InitAdministrationPasswordFragment.getInstance();
    }
  }
}
