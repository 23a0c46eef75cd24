package com.cyrabex.essential.component.service.register;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.component.lib.service.IComponentService;

/**
 * The register module's screens for other modules.
 */
public interface IRegisterService extends IComponentService {

    /** The screen where the merchant completes his shop information. */
    Intent getShopInfoUpdateIntent(Context context);
}
