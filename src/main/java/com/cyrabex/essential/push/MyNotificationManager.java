/*
 * Builds and posts system notifications from NotificationContext values through one shared
 * instance. sendSimpleNotification fills a NotificationContext with the bundled ding sound,
 * vibration and, on 8.0 and later, a high-importance channel. createNotification turns that into a
 * Notification through createNotificationBuilder. sendNotification then registers the channel if
 * the system lacks it and posts under a fresh id. The notification counter and the launcher-icon
 * cache are instance state shared by every caller.
 */
package com.cyrabex.essential.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.ResourceUtil;
import com.cyrabex.essential.R;

import java.lang.ref.SoftReference;

public class MyNotificationManager {

    /**
     * Incremented before each post, so the first notification gets 1002 and each later one a new
     * id; a new post is added beside earlier ones instead of replacing them.
     */
    private int notificationId = 1001;

    private static MyNotificationManager instance;

    /**
     * The soft reference lets the decoded launcher bitmap be reclaimed under memory pressure;
     * getLargeIcon decodes it again when it is cleared or recycled.
     */
    private SoftReference<Bitmap> launcherIconCache;

    private MyNotificationManager() {

    }

    /**
     * Created on the first call; later calls return the same instance.
     */
    public static MyNotificationManager getInstance() {
        if (instance == null) {
            synchronized (MyNotificationManager.class) {
                if (instance == null) {
                    instance = new MyNotificationManager();
                }
            }
        }
        return instance;
    }

    public Notification createNotification(NotificationContext notificationContext) {
        NotificationCompat.Builder builder = createNotificationBuilder(notificationContext);
        // Null when notificationContext is null or when the builder's constructor threw.
        return builder == null ? null : builder.build();
    }

    public NotificationCompat.Builder createNotificationBuilder(NotificationContext notificationContext) {
        NotificationCompat.Builder notificationBuilder = null;

        if (notificationContext == null) {
            NearLogger.e("the param 'NotificationContext' is null, just return null.");
            return null;
        }

        Context context = notificationContext.getContext();
        String title = notificationContext.getTitle();
        String text = notificationContext.getContent();
        NotificationChannel channel = notificationContext.getChannel();

        String channelId = "";
        // Channels exist only from 8.0; below that an empty id is passed, which NotificationCompat
        // does not use on those versions.
        if (isOreoOrAbove()) {
            channelId = channel.getId();
        }

        int color = notificationContext.getAccentColor();
        // An accent color of 0 counts as unset and becomes palette_dark_red.
        if (color == 0) {
            color = ResourceUtil.getColor(context.getResources(), R.color.palette_dark_red);
        }
        int priority = notificationContext.getPriority();
        PendingIntent pendingIntent = notificationContext.getPendingIntent();
        Uri sound = notificationContext.getSound();

        try {
            // On 8.0 and later the channel's own sound, vibration and importance take precedence
            // over the priority, sound and vibration set here.
            notificationBuilder = new NotificationCompat.Builder(context, channelId);
            notificationBuilder.setContentTitle(title);
            notificationBuilder.setContentText(text);
            notificationBuilder.setPriority(priority);
            notificationBuilder.setSmallIcon(getSmallIconRes());
            notificationBuilder.setLargeIcon(getLargeIcon(context));
            notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().setBigContentTitle(title).bigText(text));
            notificationBuilder.setContentIntent(pendingIntent);
            notificationBuilder.setColor(color);
            notificationBuilder.setTicker(text);
            notificationBuilder.setShowWhen(true);
            notificationBuilder.setAutoCancel(true);
            notificationBuilder.setWhen(System.currentTimeMillis());
            notificationBuilder.setSound(sound, AudioManager.STREAM_MUSIC);
            if (notificationContext.isVibrate()) {
                // Pattern in milliseconds: start at once, vibrate 300, pause 100, vibrate 300.
                notificationBuilder.setVibrate(new long[]{0, 300, 100, 300});
            }
        } catch (Exception e) {
            e.printStackTrace();
            NearLogger.e(e, "create Notification error : '%s'", e.getMessage());
        }

        return notificationBuilder;
    }

    public void sendNotification(NotificationContext notificationContext, Notification notification) {

        if (notificationContext == null || notification == null) {
            NearLogger.e("the param 'NotificationContext' or 'Notification' is null, just return.");
            return;
        }

        Context context = notificationContext.getContext();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager == null) {
            NearLogger.e("connect NOTIFICATION_SERVICE failed, just return.");
            return;
        }

        if (isOreoOrAbove()) {
            NotificationChannel notificationChannel = notificationContext.getChannel();
            // On 8.0 and later a post needs a registered channel, so a missing one ends here with
            // nothing posted.
            if (notificationChannel == null) {
                NearLogger.e("the notification channel is null, just return.");
                return;
            }

            NotificationChannel modifiedChannel = notificationManager.getNotificationChannel(notificationChannel.getId());
            // Notification Channel will be removed when user deleted, and re-create it.
            if (modifiedChannel == null) {
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }

        notificationId += 1;
        notificationManager.notify(notificationId, notification);
    }

    public void sendSimpleNotification(Context context, String text) {
        // Only null is rejected here. An empty text reaches the NotificationContext constructor,
        // which throws IllegalArgumentException. The title becomes the application name.
        if (text == null) {
            NearLogger.e("the param 'Context' is null, just return.");
            return;
        }

        sendSimpleNotification(context, ApkUtil.getApplicationName(context), text);
    }

    public void sendSimpleNotification(Context context, String title, String text) {
        sendSimpleNotification(context, title, text, null);
    }

    /**
     * Posts with the bundled ding sound, vibration on, and priority 5. On 8.0+ the channel decides
     * both, so this uses its own ding channel (the package name plus ".ding") beside the quiet
     * default one. With a null pendingIntent, tapping the notification opens nothing.
     */
    public void sendSimpleNotification(Context context, String title, String text, PendingIntent pendingIntent) {
        Uri sound = defaultNotifySound(context);
        NotificationChannel notificationChannel = null;
        if (isOreoOrAbove()) {
            // A new channel object is built on every call, but sendNotification registers it only
            // when no channel with this id exists yet, so the settings from the first registration
            // stay in force.
            notificationChannel = new NotificationChannel(context.getPackageName() + ".ding",
                    ApkUtil.getApplicationName(context), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setSound(sound, new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
            notificationChannel.setVibrationPattern(new long[]{0, 300, 100, 300});
        }
        NotificationContext notificationContext = new NotificationContext(context, title, text, notificationChannel);
        notificationContext.setSound(sound);
        notificationContext.setPendingIntent(pendingIntent);
        notificationContext.setVibrate(true);
        notificationContext.setPriority(5);
        // createNotification may return null; sendNotification then logs and posts nothing.
        Notification notification = createNotification(notificationContext);

        sendNotification(notificationContext, notification);
    }

    /**
     * The id is the package name, the name and description are the application name, and
     * importance is LOW; returns null below 8.0 or for a null context.
     */
    public NotificationChannel createDefaultChannel(Context context) {
        NotificationChannel channel = null;

        if (context == null) {
            NearLogger.e("the param 'Context' is null, just return null.");
            return null;
        }

        if (isOreoOrAbove()) {
            String channelId = context.getPackageName();
            String channelName = ApkUtil.getApplicationName(context);
            channel = createChannel(context, channelId, channelName, channelName, NotificationManager.IMPORTANCE_LOW);
        }

        return channel;
    }

    /**
     * Unlike sendNotification, this registers the channel with the system right away. If a step
     * throws, the error is logged and whatever channel was built so far, possibly null, is
     * returned; a missing NotificationManager returns null.
     */
    public NotificationChannel createChannel(Context context, String channelId, String channelName,
                                             String channelDescription, int importance) {
        NotificationChannel channel = null;

        if (!isOreoOrAbove()) {
            return channel;
        }

        try {
            channel = new NotificationChannel(channelId, channelName, importance);
            channel.setDescription(channelDescription);
            channel.setShowBadge(true);

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (notificationManager == null) {
                NearLogger.e("connect NOTIFICATION_SERVICE failed, just return.");
                return null;
            } else {
                notificationManager.createNotificationChannel(channel);
            }
        } catch (Exception e) {
            e.printStackTrace();
            NearLogger.e(e, "create notification channel error: %s", e.getMessage());
        }
        return channel;
    }

    public Uri defaultNotifySound(Context context) {
        return Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.ding_voice);
    }

    private int getSmallIconRes() {
        // From 5.0 the small icon is drawn as a silhouette from its alpha channel, so the
        // dedicated alpha icon is used there and the launcher icon below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return R.drawable.ic_notification_alpha;
        }
        return R.mipmap.ic_launcher;
    }

    private Bitmap getLargeIcon(Context context) {
        if (launcherIconCache == null || launcherIconCache.get() == null || launcherIconCache.get().isRecycled()) {
            launcherIconCache = new SoftReference<Bitmap>(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
        }
        return launcherIconCache.get();
    }

    /**
     * Package-private so NotificationContext checks the same 8.0 threshold.
     */
    static boolean isChannelSupported() {
        return isOreoOrAbove();
    }

    private static boolean isOreoOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Carries everything one notification needs. Defaults are priority PRIORITY_MAX, vibration on,
     * accent color 0 (replaced by the builder), no sound and no PendingIntent.
     */
    public static class NotificationContext {

        private Context mContext;
        private String mTitle;
        private String mContent;
        private int mPriority;
        private NotificationChannel mChannel;
        private PendingIntent mPendingIntent;
        private int mAccentColor;
        private Uri mSound;
        private boolean isVibrate = true;

        public NotificationContext(Context context, String title, String content, NotificationChannel channel) {

            mPriority = NotificationCompat.PRIORITY_MAX;

            // A null title, or a null or empty content, throws; an empty title is allowed, and the
            // context itself is not checked.
            if (content == null || title == null || TextUtils.isEmpty(content)) {
                throw new IllegalArgumentException("the context is " + context + ", the title is " + title + ", the content is " + content);
            }

            if (isChannelSupported() && channel == null) {
                throw new IllegalArgumentException("the notification channel is needed when the android system is above 8.0");
            }

            mContext = context;
            mTitle = title;
            mContent = content;
            mChannel = channel;
        }

        /**
         * The context, title and content setters ignore null (and content also ignores empty), so
         * the constructor's rules on title and content still hold after updates; setChannel stores
         * any value.
         */
        public void setContext(Context context) {
            if (context != null) {
                mContext = context;
            }
        }

        public Context getContext() {
            return mContext;
        }

        public String getTitle() {
            return mTitle;
        }

        public void setTitle(String title) {
            if (title != null) {
                mTitle = title;
            }
        }

        public String getContent() {
            return mContent;
        }

        public void setContent(String content) {
            if (!TextUtils.isEmpty(content)) {
                mContent = content;
            }
        }

        public int getPriority() {
            return mPriority;
        }

        public void setPriority(int priority) {
            mPriority = priority;
        }

        public NotificationChannel getChannel() {
            return mChannel;
        }

        public void setChannel(NotificationChannel channel) {
            mChannel = channel;
        }

        public PendingIntent getPendingIntent() {
            return mPendingIntent;
        }

        public void setPendingIntent(PendingIntent pendingIntent) {
            mPendingIntent = pendingIntent;
        }

        public int getAccentColor() {
            return mAccentColor;
        }

        public void setAccentColor(int accentColor) {
            mAccentColor = accentColor;
        }

        public Uri getSound() {
            return mSound;
        }

        public void setSound(Uri sound) {
            mSound = sound;
        }

        public boolean isVibrate() {
            return isVibrate;
        }

        public void setVibrate(boolean vibrate) {
            isVibrate = vibrate;
        }

        @Override
        public boolean equals(Object o) {
            // Compares all nine fields; the channel, intent and sound use null-aware checks, while
            // context, title and content call equals directly.
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            NotificationContext that = (NotificationContext) o;

            if (mPriority != that.mPriority) return false;
            if (mAccentColor != that.mAccentColor) return false;
            if (isVibrate != that.isVibrate) return false;
            if (!mContext.equals(that.mContext)) return false;
            if (!mTitle.equals(that.mTitle)) return false;
            if (!mContent.equals(that.mContent)) return false;
            if (mChannel != null ? !mChannel.equals(that.mChannel) : that.mChannel != null)
                return false;
            if (mPendingIntent != null ? !mPendingIntent.equals(that.mPendingIntent) : that.mPendingIntent != null)
                return false;
            return mSound != null ? mSound.equals(that.mSound) : that.mSound == null;
        }

        @Override
        public int hashCode() {
            // Combines the same nine fields as equals, multiplying by 31 at each step, so equal
            // objects give equal hashes.
            int result = mContext.hashCode();
            result = 31 * result + mTitle.hashCode();
            result = 31 * result + mContent.hashCode();
            result = 31 * result + mPriority;
            result = 31 * result + (mChannel != null ? mChannel.hashCode() : 0);
            result = 31 * result + (mPendingIntent != null ? mPendingIntent.hashCode() : 0);
            result = 31 * result + mAccentColor;
            result = 31 * result + (mSound != null ? mSound.hashCode() : 0);
            result = 31 * result + (isVibrate ? 1 : 0);
            return result;
        }

        @Override
        public String toString() {
            return "NotificationContext{" +
                    "mContext=" + mContext +
                    ", mTitle='" + mTitle + '\'' +
                    ", mContent='" + mContent + '\'' +
                    ", mPriority=" + mPriority +
                    ", mChannel=" + mChannel +
                    ", mPendingIntent=" + mPendingIntent +
                    ", mAccentColor=" + mAccentColor +
                    ", mSound=" + mSound +
                    ", isVibrate=" + isVibrate +
                    '}';
        }
    }
}
