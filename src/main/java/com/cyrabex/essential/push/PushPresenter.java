/*
 * Takes tokens and messages from the push receivers and runs the server work through the
 * repository, composed with the async executor transformer, with DefaultSubscriber subclasses
 * handling the results. handlePushToken binds a non-empty token under its channel name.
 * handlePushMsg asks the repository whether the message was already shown and passes only new ones
 * to showPush. showPush sends a notification when there is content and, for the four voice
 * categories, starts a spoken alert, which also runs when the content is empty.
 */
package com.cyrabex.essential.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.PendingIntent;
import android.content.Context;
import android.text.TextUtils;

import com.cyrabex.base.lib.reactive.AsyncExecutorTransformer;
import com.cyrabex.base.lib.reactive.ExecutorTransformer;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.data.entity.PushEntity;
import com.cyrabex.essential.data.entity.wrapper.ResponseDataWrapper;
import com.cyrabex.essential.data.respository.PushDataRepository;
import com.cyrabex.essential.data.respository.PushDataRepositoryImpl;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.voice.OrderAlertIntentService;
import com.cyrabex.essential.voice.SoundCategory;

/**
 * Handles what every push channel (Getui, Huawei, Xiaomi, the own QF push) hands over: a client id
 * is bound to the logged-in account, and a message, unless it was already shown through another
 * channel, becomes a notification and, when its sound names a voice alert, a spoken alert.
 */
public class PushPresenter {

    /**
     * The application context when one exists, so a short-lived receiver or service context passed
     * in is not held.
     */
    private final Context context;
    private final PushDataRepository pushDataRepository;
    /**
     * Composed into both repository calls before subscribing; one instance serves them all.
     */
    private final ExecutorTransformer executorTransformer = new AsyncExecutorTransformer();
    private final MyNotificationManager notificationManager = MyNotificationManager.getInstance();

    public PushPresenter(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
        this.pushDataRepository = PushDataRepositoryImpl.createPushDataRepository(this.context);
    }

    /**
     * @param token   the client id the channel gave this device
     * @param sdkType gtpush, hwpush, xmpush or qfpush
     */
    public void handlePushToken(String token, final String sdkType) {
        // A null or empty token is dropped before any server call, so no bind with a blank id is
        // sent.
        if (TextUtils.isEmpty(token)) {
            NearLogger.e("handlePushToken(): empty token from %s, just return.", sdkType);
            return;
        }
        pushDataRepository.pushBindClientId(token, sdkType)
                .compose(executorTransformer.<ResponseDataWrapper>transformer())
                .subscribe(new DefaultSubscriber<ResponseDataWrapper>(context) {
                    @Override
                    public void onNext(ResponseDataWrapper wrapper) {
                        // DefaultSubscriber's onNext does nothing, so this log line is the only
                        // sign of a finished bind.
                        super.onNext(wrapper);
                        NearLogger.d("bind %s client id done.", sdkType);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Calling super first lets DefaultSubscriber log the error, send a
                        // logged-in user with a not-logged-in answer back to login, and run
                        // onFinally.
                        super.onError(e);
                        NearLogger.e(e, "bind %s client id failed.", sdkType);
                    }
                });
    }

    /**
     * @param msg     the message JSON
     * @param uuid    the channel's own message id, "" when it has none
     * @param sdkType the channel it came through
     */
    public void handlePushMsg(String msg, String uuid, final String sdkType) {
        if (TextUtils.isEmpty(msg)) {
            NearLogger.e("handlePushMsg(): empty message from %s, just return.", sdkType);
            return;
        }
        // The returned PushEntity carries the message fields used below and the already-shown
        // flag; the current time is passed along with msg and uuid.
        pushDataRepository.hasPushed(msg, uuid, System.currentTimeMillis())
                .compose(executorTransformer.<PushEntity>transformer())
                .subscribe(new DefaultSubscriber<PushEntity>(context) {
                    @Override
                    public void onNext(PushEntity pushEntity) {
                        super.onNext(pushEntity);
                        // A message that arrives through two channels is shown only once; its
                        // second arrival stops here.
                        if (pushEntity.isHasPushed()) {
                            NearLogger.d("message %s from %s was shown already.", pushEntity.getMsgid(), sdkType);
                            return;
                        }
                        showPush(pushEntity);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After a failed check the message is dropped; nothing here retries it.
                        NearLogger.e(e, "handle %s message failed.", sdkType);
                    }
                });
    }

    private void showPush(PushEntity pushEntity) {
        // Worked out before the content check, because a voice alert is spoken even when the
        // message has no content.
        String category = voiceCategory(pushEntity.getSound());
        String content = pushEntity.getContent();
        // With empty content no notification is built at all.
        if (!TextUtils.isEmpty(content)) {
            // An empty title falls back to the app's name.
            String title = TextUtils.isEmpty(pushEntity.getTitle())
                    ? ApkUtil.getApplicationName(context) : pushEntity.getTitle();
            NotificationChannel channel = notificationManager.createDefaultChannel(context);
            MyNotificationManager.NotificationContext notificationContext =
                    new MyNotificationManager.NotificationContext(context, title, content, channel);
            // The request code is the content's hash. Two messages with the same content therefore
            // share one pending intent, and FLAG_UPDATE_CURRENT puts the newer message's type and
            // link into it.
            PendingIntent clickIntent = PendingIntent.getService(context, content.hashCode(),
                    NotificationClickService.getCallingIntent(context, pushEntity.getType(), pushEntity.getLink()),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            notificationContext.setPendingIntent(clickIntent);
            // A spoken alert replaces the notification sound.
            notificationContext.setSound(category == null ? notificationManager.defaultNotifySound(context) : null);
            Notification notification = notificationManager.createNotification(notificationContext);
            notificationManager.sendNotification(notificationContext, notification);
        }
        if (category != null) {
            // The notice is spoken when present, otherwise the content. With both empty, speaking
            // still starts with that empty or null text.
            String text = TextUtils.isEmpty(pushEntity.getNotice()) ? content : pushEntity.getNotice();
            OrderAlertIntentService.startSpeak(context, category, text);
        }
    }

    /** The voice category the message's sound names, or null for a plain notification. */
    static String voiceCategory(String sound) {
        // Only these four sound names lead to speech. For example, a sound equal to
        // SoundCategory.PAY_SUCCESS returns that same string, while any other value returns null.
        // equals is called on the constants, so a null sound gives false instead of throwing.
        if (SoundCategory.PAY_SUCCESS.equals(sound) || SoundCategory.NEW_MEAL_ORDER.equals(sound)
                || SoundCategory.NEW_TAKEOUT_ORDER.equals(sound) || SoundCategory.STAGE_PAY_SUCCESS.equals(sound)) {
            return sound;
        }
        return null;
    }
}
