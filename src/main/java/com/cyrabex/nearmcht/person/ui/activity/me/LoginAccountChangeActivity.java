/*
 * Chooses how a change of login account is verified, based on the cached mobile number.
 */
package com.cyrabex.nearmcht.person.ui.activity.me;

import com.cyrabex.base.lib.utils.ValidateUtil;
import com.cyrabex.essential.cache.UserCache;
import com.cyrabex.essential.di.HasComponent;
import com.cyrabex.essential.ui.NearFragment;
import com.cyrabex.nearmcht.person.di.components.PersonApplicationComponent;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;
import com.cyrabex.nearmcht.person.ui.fragment.me.LoginAccountChangeFragment;
import com.cyrabex.nearmcht.person.ui.fragment.me.OtherVerificationFragment;

/**
 *  登录账号更换 Activity，进行短信或者财务卡验证的 Fragment
 *
 */
public class LoginAccountChangeActivity extends ComponentBaseActivity implements HasComponent<PersonApplicationComponent> {

    /**
     * A mobile number that passes ValidateUtil.isMobileNum leads to LoginAccountChangeFragment;
     * any other value falls through to OtherVerificationFragment. The narrower NearFragment return
     * type is allowed because an override may return a subtype.
     */
    @Override
    protected NearFragment onCreateFragment() {
        UserCache userCache = UserCache.getInstance(this);
        if (ValidateUtil.isMobileNum(userCache.getMobile())) {
            return LoginAccountChangeFragment.getInstance();
        }

        return OtherVerificationFragment.getInstance();
    }
}
