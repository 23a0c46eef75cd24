/*
 * Handles HMS PushReceiver callbacks, tagging both forwards "hwpush": the token goes to
 * PushPresenter.handlePushToken, and each message, decoded as UTF-8, goes to handlePushMsg. Every
 * event, whatever its type, opens the main screen obtained from the router's IMainService. The
 * presenter is created lazily by initPresenter before its first use.
 */
package com.cyrabex.essential.push;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.component.lib.router.Router;
import com.cyrabex.essential.component.service.main.IMainService;

import java.io.UnsupportedEncodingException;

public class HuaweiPushReceiver extends PushReceiver {
    private PushPresenter pushPresenter;

    @Override
    public void onEvent(Context context, Event event, Bundle extras) {
        super.onEvent(context, event, extras);
        NearLogger.d("onEvent: event = %s", event.name());

        openMainActivity(context, event, extras);
    }

    @Override
    public void onToken(Context context, String token, Bundle extras) {
        super.onToken(context, token, extras);
        NearLogger.d("onToken: %s", token);

        initPresenter(context);
        pushPresenter.handlePushToken(token, "hwpush");
    }

    @Override
    public boolean onPushMsg(Context context, byte[] msg, Bundle bundle) {
        try {
            String content = new String(msg, "UTF-8");
            NearLogger.i("HW_PUSH_MSG:%s", content);
            initPresenter(context);
            pushPresenter.handlePushMsg(content, "", "hwpush");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            NearLogger.e("hw push msg parse error.");
        }
        // The superclass result is returned whether or not decoding succeeded.
        return super.onPushMsg(context, msg, bundle);
    }

    @Override
    public void onPushState(Context context, boolean pushState) {
        super.onPushState(context, pushState);
        NearLogger.d("onPushState: %b", pushState);
    }

    private void initPresenter(Context context) {
        if (pushPresenter == null) {
            pushPresenter = new PushPresenter(context);
        }
    }

    /**
     * Failures are only logged: a null context returns early, and any exception from the router
     * lookup or startActivity is caught.
     */
    private void openMainActivity(Context context, Event event, Bundle extras) {
        if (context == null) {
            NearLogger.e("handleNotifyPushMsg(): params error. the context is %s.", context);
            return;
        }

        try {
            Intent intent = Router.getInstance().getService(IMainService.class).getMainIntent(context);
            // setFlags replaces any flags already on the intent; FLAG_ACTIVITY_NEW_TASK lets the
            // Activity start from a context that is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            NearLogger.e("handleNotifyPushMsg(): open Welcome Activity failed. the error is %s.", e.getMessage());
        }
    }
}
