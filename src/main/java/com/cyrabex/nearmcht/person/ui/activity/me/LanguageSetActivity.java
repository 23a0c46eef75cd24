/*
 * Shows the language setting screen by passing a new LanguageSetFragment to initFragment in
 * onCreate. It does not supply one through onCreateFragment, which returns null.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.LanguageSetFragment;

public class LanguageSetActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent> {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initFragment(new LanguageSetFragment());
  }

  @Override
  protected BaseFragment onCreateFragment() {
    return null;
  }
}
