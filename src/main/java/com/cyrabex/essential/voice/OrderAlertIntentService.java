/*
 * Takes alert requests as started-service intents and forwards them to LocalVoiceManager.
 * startSpeak packs the category and text into extras under a fixed action. onStartCommand handles
 * each intent at once through onHandleIntent, which drops it when the voice switch preference is
 * off or either extra is empty.
 */
package com.cyrabex.essential.voice;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.NearLogger;

/**
 * 指定的声音播放的service
 */

public class OrderAlertIntentService extends Service {

    public static void startSpeak(Context context, @SoundCategory.SoundCategoryDef String category, String content) {
        try {
            Intent intent = new Intent(context, OrderAlertIntentService.class);
            // These action and extra strings are repeated as literals in onHandleIntent, so both
            // places must keep them identical.
            final String action = "in.haojin.nearbymerchant.service.action.playAlert";
            final String voiceCategory = "in.haojin.nearbymerchant.service.extra.voiceCategory";
            final String voiceText = "in.haojin.nearbymerchant.service.extra.voiceText";
            intent.setAction(action);
            intent.putExtra(voiceCategory, category);
            intent.putExtra(voiceText, content);
            context.startService(intent);
        } catch (SecurityException e) {
            NearLogger.e(e, "start OrderAlertIntentService fail.");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // No binding is provided
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Handled synchronously on the thread Android calls onStartCommand on; speakText only
        // queues the item and starts playback, so this returns quickly.
        onHandleIntent(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            if ("in.haojin.nearbymerchant.service.action.playAlert".equals(action)) {
                // The switch counts as on when the preference was never saved, because of the true
                // default.
                boolean isOn = isVoiceSwitchOn(this);
                if (!isOn) {
                    return;
                }

                final String voiceTextExtra = "in.haojin.nearbymerchant.service.extra.voiceText";
                final String content = intent.getStringExtra(voiceTextExtra);
                final String voiceCategoryExtra = "in.haojin.nearbymerchant.service.extra.voiceCategory";
                final String category = intent.getStringExtra(voiceCategoryExtra);

                if (!TextUtils.isEmpty(content) && !TextUtils.isEmpty(category)) {
                    LocalVoiceManager.getInstance(getApplicationContext()).speakText(category, content);
                }
            }
        }
    }

    private boolean isVoiceSwitchOn(Context context) {
        return SpManager.getInstance(context).getBoolean("settingPushVoiceSwitch", true);
    }
}
