package com.cyrabex.base.lib.mvp;

import android.content.Intent;

/**
 * What a presenter may ask of its screen's host.
 */
public interface NearInteraction {
    void startNearActivity(Intent intent);
}
