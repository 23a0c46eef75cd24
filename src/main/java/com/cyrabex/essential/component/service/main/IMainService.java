package com.cyrabex.essential.component.service.main;

import android.content.Context;
import android.content.Intent;

import com.cyrabex.component.lib.service.IComponentService;

/**
 * The main module's screens for other modules.
 */
public interface IMainService extends IComponentService {

    Intent getMainIntent(Context context);

    Intent getWelcomeIntent(Context context);
}
