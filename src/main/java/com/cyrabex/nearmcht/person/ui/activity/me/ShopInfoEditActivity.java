/*
 * Edits the store information. onCreate sets the app bar title, and onCreateFragment builds the
 * ShopEditFragment and keeps it in a field. Activity results are forwarded to that fragment.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.ShopEditFragment;

/**
 * 门店信息修改界面
 *
 */
public class ShopInfoEditActivity extends ComponentBaseActivity
  implements HasComponent<PersonApplicationComponent> {

  /**
   * Package-private and assigned only inside onCreateFragment, so it stays null until the base
   * activity asks for a fragment.
   */
  BaseFragment shopEditFragment;

  public static Intent getCallingIntent(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, ShopInfoEditActivity.class);
    return intent;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    getAppBar().setTitle(getString(R.string.common_my_account_info));
  }

  /**
   * Each call builds a new fragment and replaces the stored one, so results go to the most
   * recently built instance.
   */
  @Override
  protected BaseFragment onCreateFragment() {
    shopEditFragment = ShopEditFragment.newInstance();
    return shopEditFragment;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Skipped while no fragment has been built yet.
    if (shopEditFragment != null) {
      shopEditFragment.onActivityResult(requestCode, resultCode, data);
    }
  }
}
