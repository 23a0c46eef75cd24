/*
 * Shows the user's bank card screen. onCreate sets up the app bar with a back button, a title and
 * a help icon, then creates a BankCardFragment. onCreateFragment returns that fragment, and it
 * also receives each new Intent delivered to the activity. The help icon opens a web page through
 * WebActivity.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.webview.WebActivity;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.BankCardFragment;

/**
 *  我的银行卡
 *
 */
public class MyBankCardActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent> {

    private BankCardFragment bankCardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAppBar();
      // Created after initAppBar and kept in a field, so onNewIntent, onCreateFragment and
      // getFragment all reach the same instance.
      bankCardFragment = new BankCardFragment();
    }

  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Needs onCreate to have set bankCardFragment; each new Intent goes straight to the fragment.
    bankCardFragment.onNewIntent(intent);
  }

  @Override
    protected BaseFragment onCreateFragment() {
        return bankCardFragment;
    }

    private void initAppBar() {
        setHasAppBar(true);
        getAppBar().setLeftNavigation(R.drawable.btn_back_orange, (View v) -> {
            finish();
        });
        getAppBar().setShowRight(false);
        getAppBar().setTitle(R.string.bank_card_title);

        // The question icon opens the bank card help page in WebActivity with an empty title.
        getAppBar().setRightNavigation(R.drawable.ic_question_orange, (view) -> {
            startNearActivity(WebActivity.getIntent(getContext(), "https://help.example/bank-qa.html", "", false));
        });
    }

  public Fragment getFragment() {
    return bankCardFragment;
  }
}
