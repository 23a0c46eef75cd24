/*
 * Receives GTIntentService callbacks and forwards them to a PushPresenter tagged with the source
 * "gtpush": message payloads go through handlePushMsg and the client id through handlePushToken.
 * The presenter is created on first use and reused by later callbacks on the same service
 * instance. Each incoming message also checks for the ":qfpushservice" process and starts it
 * through QFPushManager when it is not running.
 */
package com.cyrabex.essential.push;

import android.content.Context;

import com.igexin.sdk.GTIntentService;
import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTTransmitMessage;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;

import cyrabex.pushlibrary.QFPushManager;

public class GetuiPushIntentService extends GTIntentService {

    private PushPresenter pushPresenter;

    @Override
    public void onReceiveServicePid(Context context, int pid) {

    }

    @Override
    public void onReceiveMessageData(Context context, GTTransmitMessage gtTransmitMessage) {

        if (pushPresenter == null) {
            pushPresenter = new PushPresenter(context);
        }
        // Missing or empty payloads are skipped; the bytes are decoded with the platform default
        // charset.
        byte[] payload = gtTransmitMessage.getPayload();
        if (payload != null && payload.length > 0) {
            String pushMsg = new String(payload);
            NearLogger.i("push into-------receiveGTPushMsg   " + pushMsg);
            pushPresenter.handlePushMsg(pushMsg, "", "gtpush");
        }

        if (!ApkUtil.isProcessRunning(context, getPackageName() + ":qfpushservice")) {
           NearLogger.i("qfdead------------个推唤起qfpush服务");
            QFPushManager.init(context, QFPushIntentService.class);
        }
    }

    @Override
    public void onReceiveClientId(Context context, String clientid) {

        if (pushPresenter == null) {
            pushPresenter = new PushPresenter(context);
        }
        NearLogger.i("onReceiveClientId -> clientid = " + clientid);
        pushPresenter.handlePushToken(clientid, "gtpush");
    }

    @Override
    public void onReceiveOnlineState(Context context, boolean online) {

    }

    @Override
    public void onReceiveCommandResult(Context context, GTCmdMessage gtCmdMessage) {

    }

}
