/*
 * Each callback builds a new PushPresenter and hands over the data under the channel name
 * "xmpush", so no state is kept between callbacks.
 */
package com.cyrabex.essential.push;

import android.content.Context;

import com.cyrabex.base.lib.utils.NearLogger;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

/**
 * Xiaomi push (MIUI): the registration id is bound as "xmpush", pass-through messages are shown.
 */
public class XiaomiPushReceiver extends PushMessageReceiver {

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
        NearLogger.d("onReceiveRegisterResult: %s", message.getCommandArguments());
        // The first command argument is taken as the registration id; handlePushToken drops it if
        // it is empty.
        new PushPresenter(context).handlePushToken(message.getCommandArguments().get(0), "xmpush");
    }

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
        NearLogger.i("XM_PUSH_MSG:%s", message.getContent());
        // An empty uuid is passed because no message id is read from the MiPushMessage here.
        new PushPresenter(context).handlePushMsg(message.getContent(), "", "xmpush");
    }
}
