/*
 * Hosts the investor validation step of a bank card change. It builds the fragment through
 * BankCardChangeValidateUserFragment.getInstance in onCreate and returns it from onCreateFragment.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.BankCardChangeValidateUserFragment;

/**
 * 换卡时投资人验证
 *
 */
public class MyBankCardChangeValidateUserActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent> {

  /**
   * Returns a bare Intent with no target class or extras, so the caller must set the component.
   */
  public static Intent getCallIntent() {
    return new Intent();
  }

  private BankCardChangeValidateUserFragment validateUserFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    validateUserFragment = BankCardChangeValidateUserFragment.getInstance();
  }

  @Override
  protected BaseFragment onCreateFragment() {
    return validateUserFragment;
  }
}
