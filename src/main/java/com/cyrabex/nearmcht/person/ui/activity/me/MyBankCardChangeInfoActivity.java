/*
 * Hosts the bank card information step of a card change. getCallIntent packs the upload
 * permission, account type, account holder and card number into extras. onCreate unpacks them into
 * a BankCardChangeInfoFragment, or finishes when no account type was sent. Activity results go to
 * the fragment's presenter.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import android.content.Intent;
import android.os.Bundle;

import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.BankCardChangeInfoFragment;

/**
 * 我的银行卡信息
 *
 */
public class MyBankCardChangeInfoActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent>{

  /**
   * Returns an Intent with no target class, so the caller must set one. account is stored under
   * the card-user key and accountBank under the card-number key.
   */
  public static Intent getCallIntent(boolean uploadPicPermit, int accountType,
                                     String account, String accountBank) {
    Intent intent = new Intent();
    intent.putExtra(PARAMETER_UPLOAD_PIC, uploadPicPermit);
    intent.putExtra(PARAMETER_ACCOUNT_TYPE, accountType);
    intent.putExtra(PARAMETER_ACCOUNT_BANK_CARD_NUMBER, accountBank);
    intent.putExtra(PARAMETER_ACCOUNT_BANK_CARD_USER, account);
    return intent;
  }

  private static final String PARAMETER_UPLOAD_PIC = "PARAMETER_UPLOAD_PIC";
  private static final String PARAMETER_ACCOUNT_TYPE = "PARAMETER_ACCOUNT_TYPE";
  private static final String PARAMETER_ACCOUNT_BANK_CARD_NUMBER = "PARAMETER_ACCOUNT_BANK_CARD_NUMBER";
  private static final String PARAMETER_ACCOUNT_BANK_CARD_USER = "PARAMETER_ACCOUNT_BANK_CARD_USER";

  private BankCardChangeInfoFragment changeInfoFragment;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Intent intent = getIntent();
    // Uploading counts as permitted when the flag is absent, and a missing account type reads as
    // -1.
    boolean uploadPicPermit = intent.getBooleanExtra(PARAMETER_UPLOAD_PIC, true);
    int accountType = intent.getIntExtra(PARAMETER_ACCOUNT_TYPE, -1);
    String account = intent.getStringExtra(PARAMETER_ACCOUNT_BANK_CARD_USER);
    String accountBank = intent.getStringExtra(PARAMETER_ACCOUNT_BANK_CARD_NUMBER);
    // -1 marks a missing account type, for example an Intent not built by getCallIntent. The
    // activity then finishes and changeInfoFragment stays null.
    if (accountType == -1) {
      finish();
    } else {
      changeInfoFragment = BankCardChangeInfoFragment.getInstance(uploadPicPermit, accountType, account, accountBank);
    }

  }

  @Override
  protected BaseFragment onCreateFragment() {
    return changeInfoFragment;
  }

  /**
   * Results go to the presenter's handleActivityResult. The call is skipped when the fragment was
   * never built or has no presenter.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if(changeInfoFragment != null){
      if (changeInfoFragment.getPresenter() != null) {
        changeInfoFragment.getPresenter().handleActivityResult(requestCode, resultCode, data);
      }
    }
  }
}
