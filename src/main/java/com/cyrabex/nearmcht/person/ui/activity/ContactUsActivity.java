/*
 * Shows the contact-us screen. The activity adds nothing to the base lifecycle and only supplies a
 * ContactUsFragment as its content.
 */
package com.cyrabex.nearmcht.person.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.fragment.ContactUsFragment;

public class ContactUsActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent>{

  /**
   * Returns an explicit Intent with no extras.
   */
  public static Intent getCallIntent(Context context) {
    return new Intent(context, ContactUsActivity.class);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

  }

  /**
   * Builds a new fragment on every call instead of caching one.
   */
  @Override
  protected BaseFragment onCreateFragment() {
    return new ContactUsFragment();
  }
}
