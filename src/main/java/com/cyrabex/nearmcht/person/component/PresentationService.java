package com.cyrabex.nearmcht.person.component;

import android.content.Context;

import com.cyrabex.essential.component.service.presentation.IPresentationService;
import com.cyrabex.nearmcht.person.receiver.RobotMsgReceiver;
import com.sobot.chat.SobotApi;

/**
 * The person module's service for other modules (registered by PersonApplication).
 */
public class PresentationService implements IPresentationService {

    /**
     * Ends the customer-service chat of the user who leaves (logout): the SDK session is closed and
     * the unread count listeners are told there is nothing left to read.
     */
    @Override
    public void stopSobotChat(Context context) {
        SobotApi.exitSobotChat(context.getApplicationContext());
        RobotMsgReceiver.sendZoreMsgNotify();
    }
}
