/*
 * Implements IRegisterService by returning the launch intent built by
 * ShopInfoUpdateActivity.getCallingIntent for the given context, so router callers reach that
 * activity only through the interface.
 */
package com.cyrabex.nearmcht.register.component;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.essential.component.service.register.IRegisterService;
import com.cyrabex.nearmcht.register.activity.ShopInfoUpdateActivity;

public class RegisterService implements IRegisterService {

    @Override
    public Intent getShopInfoUpdateIntent(Context context) {
        return ShopInfoUpdateActivity.getCallingIntent(context);
    }
}
