package com.cyrabex.essential.hybrid;

import android.app.Activity;
import android.content.Context;

import com.cyrabex.essential.mvp.NearWebLogicView;

/**
 * What the screen hosting a web page gives the JS call processors.
 */
public interface NativeComponentProvider {

    NearWebLogicView provideWebLogicView();

    Activity provideActivityContext();

    Context provideApplicationContext();

    NearWebLogicView.WebLogicListener provideWebInteraction();
}
