/*
 * Opens the member service purchase screen: getCallingIntent builds a plain intent with no extras,
 * and onCreateFragment supplies a new MemberServiceFragment, which needs no arguments.
 */
package com.cyrabex.nearmcht.member.busi.buy.activity;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.member.busi.buy.fragment.MemberServiceFragment;

/** Hosts the member service purchase. */
public class MemberServiceActivity extends BaseActivity {

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, MemberServiceActivity.class);
    }

    @Override
    protected NearFragment onCreateFragment() {
        return new MemberServiceFragment();
    }
}
