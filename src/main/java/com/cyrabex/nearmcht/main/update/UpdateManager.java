/*
 * Decides from an update-status model whether the app needs a newer APK, then offers, downloads,
 * verifies and installs it through dialogs and a progress notification. Status 0 means no update,
 * 1 an update that "Later" can defer and 2 one whose dialogs have no cancel button. startUpdate
 * and normalUpdateApp are the entry points. They reuse a verified APK found through the path saved
 * in SpManager, or start an OkHttpDLTask whose DownloadCallback checks the MD5 and either installs
 * or posts a notification. init must run before any other call, since it alone sets the context
 * and the notification service that every path uses.
 */
package com.cyrabex.nearmcht.main.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.cyrabex.base.lib.manager.DialogManager;
import com.cyrabex.base.lib.manager.NearDialogFactory;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.CachePathUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.NetUtil;
import com.cyrabex.base.lib.utils.SecurityUtil;
import com.cyrabex.base.lib.utils.ToastUtil;
import com.cyrabex.base.lib.widget.dialog.ProgressLineDialog;
import com.cyrabex.essential.R;
import com.cyrabex.essential.data.loader.LoadException;
import com.cyrabex.essential.data.loader.LoaderTaskCallback;
import com.cyrabex.essential.data.loader.download.OkHttpDLTask;
import com.cyrabex.essential.model.UpdateInfoModel;
import com.cyrabex.essential.push.MyNotificationManager;
import com.cyrabex.essential.statistic.NearStatistic;

import java.io.File;
import java.util.ArrayList;

/**
 * Process-wide singleton obtained through getUpdateManager; its download flag, listeners and
 * notification builder are shared by every caller.
 */
public class UpdateManager {
    public static final String TAG = "UpdateManager";

    private static UpdateManager instance;

    private Context context;
    /**
     * Created lazily by addOnNeedUpdateVersionListener, so it stays null until the first listener
     * is added.
     */
    private ArrayList<OnNeedUpdateVersionListener> listeners;
    /**
     * Set when a download starts and cleared in both DownloadCallback.onComplete and onError;
     * while true, downloadUpdate ignores new requests.
     */
    private boolean downloading = false;
    /**
     * Non-null only between showDownloadNotification and cancelDownloadNotification, so progress
     * updates are skipped for downloads that show the progress dialog instead.
     */
    private NotificationCompat.Builder notificationBuilder;
    private NotificationManager notificationManager;
    private MyNotificationManager myNotificationManager;

    private UpdateManager() {
        myNotificationManager = MyNotificationManager.getInstance();
    }

    public interface OnNeedUpdateVersionListener {
        void onNeedUpdateVersion(boolean isNeed);
    }

    /**
     * Double-checked locking creates the single instance on first use; the constructor only
     * fetches MyNotificationManager, so init must still be called.
     */
    public static UpdateManager getUpdateManager() {
        if (instance == null) {
            synchronized (UpdateManager.class) {
                if (instance == null) {
                    instance = new UpdateManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.context = context.getApplicationContext();
        notificationManager =
                (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * With no update needed, calling downloadedFile is only for cleanup: it sees that no update is
     * needed and deletes any stored APK. checkNeedUpdate runs again inside it, so listeners hear
     * false twice.
     */
    public void startUpdate(final Activity activity, final UpdateInfoModel updateInfo) {
        if (updateInfo == null) {
            return;
        }

        if (!checkNeedUpdate(updateInfo)) {
            downloadedFile(updateInfo);
            return;
        }

        handleUpdateStatus(activity, updateInfo);
    }

    /**
     * Any status other than 0 counts as needing an update; the flag is persisted under
     * "need_update" and broadcast to every listener on each call.
     */
    private boolean checkNeedUpdate(final UpdateInfoModel updateInfo) {
        boolean needUpdate = updateInfo.getUpdate_status() != 0;
        SpManager.getInstance(context).save("need_update", needUpdate);
        notifyListeners(needUpdate);
        return needUpdate;
    }

    /**
     * The stored APK is looked up before branching so both statuses can go straight to an install
     * dialog when a verified file already exists.
     */
    private void handleUpdateStatus(final Activity activity, final UpdateInfoModel updateInfo) {
        final int updateStatus = updateInfo.getUpdate_status();
        File existFile = downloadedFile(updateInfo);

        switch (updateStatus) {
            case 1:
                // "Later" on the optional update holds it back until the saved time.
                if (System.currentTimeMillis()
                        < SpManager.getInstance(context).getLong("long_update_dialog_next_show_tm", 0)) {
                    break;
                }
                // Status 1 with no stored file goes to resolveUpdateFileStrict: a silent download
                // on Wi‑Fi, otherwise the dialog from normalUpdateApp.
                if (existFile != null) {
                    showInstallDialog(activity, updateInfo, existFile, false);
                } else {
                    resolveUpdateFileStrict(activity, updateInfo);
                }
                break;

            case 2:
                // Status 2 passes forceUpdate true, and showUpdateNowDialog hides its cancel
                // button, so neither dialog offers a way to decline.
                if (existFile != null) {
                    showInstallDialog(activity, updateInfo, existFile, true);
                } else {
                    showUpdateNowDialog(activity, updateInfo);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Confirm downloads with install set to true, which shows a blocking progress dialog and
     * launches the installer when verification passes.
     */
    private void showUpdateNowDialog(final Activity activity, final UpdateInfoModel updateInfo) {
        UpdateDialog.Builder.UpdateBtnClickListener listener =
                new UpdateDialog.Builder.UpdateBtnClickListener() {
                    @Override
                    public void onConfirm() {
                        downloadApk(activity, updateInfo);
                    }

                    @Override
                    public void onCancel() {
                        postponeUpdateDialog();
                    }
                };

        showUpdateDialog(activity, updateInfo, context.getString(R.string.btn_update_now),
                context.getString(R.string.btn_no_update), "", true, false, listener);
    }

    /**
     * When a file exists, finishDownload with installNow false only records its path and posts a
     * "downloaded" notification instead of prompting. Off Wi‑Fi with the flag false, nothing
     * happens.
     */
    private void resolveUpdateFile(Activity activity, UpdateInfoModel updateInfo,
            boolean showWarningToast) {
        File existFile = downloadedFile(updateInfo);

        if (existFile == null) {
            if (NetUtil.isWifiConnect(context)) {
                downloadUpdate(activity, updateInfo, false);
            } else if (showWarningToast) {
                normalUpdateApp(activity, updateInfo, null);
            }
        } else {
            finishDownload(updateInfo, false, existFile);
        }
    }

    private void resolveUpdateFileStrict(Activity activity, UpdateInfoModel updateInfo) {
        resolveUpdateFile(activity, updateInfo, true);
    }

    /**
     * Public entry that always ends in a toast or a dialog, unlike startUpdate, which can stay
     * silent while the "Later" delay lasts. The optional callback is told about the button press
     * after this class has reacted to it.
     */
    public void normalUpdateApp(final Activity activity, final UpdateInfoModel updateInfo,
            final UpdateDialog.Builder.UpdateBtnClickListener callback) {

        if (updateInfo == null) {
            return;
        }

        if (!checkNeedUpdate(updateInfo)) {
            ToastUtil.showLong(context, context.getString(R.string.not_need_update));
            downloadedFile(updateInfo);
            return;
        }

        File existFile = downloadedFile(updateInfo);

        // The path is saved again before the install dialog, so later lookups keep finding this
        // file.
        if (existFile != null) {
            saveApkPath(updateInfo, existFile.getAbsolutePath());
            showInstallDialog(activity, updateInfo, existFile, false);
            return;
        }

        UpdateDialog.Builder.UpdateBtnClickListener listener =
                new UpdateDialog.Builder.UpdateBtnClickListener() {
                    @Override
                    public void onConfirm() {
                        // Downloads in the background with a notification (install false); the
                        // caller's onConfirm runs right away, not when the download ends.
                        downloadUpdate(activity, updateInfo, false);
                        if (callback != null) {
                            callback.onConfirm();
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (callback != null) {
                            callback.onCancel();
                        }
                        // Runs after the caller's onCancel, so the deferral time is written
                        // whatever that callback does.
                        postponeUpdateDialog();
                    }
                };

        showUpdateDialog(activity, updateInfo, context.getString(R.string.btn_update_now),
                context.getString(R.string.btn_no_update), "", true, true, listener);
    }

    private void downloadApk(final Activity activity, final UpdateInfoModel updateInfo) {
        downloadUpdate(activity, updateInfo, true);
    }

    /**
     * normalText fills the dialog's new-version line; only the install dialog sets it, and the
     * other dialogs pass an empty string.
     */
    private void showUpdateDialog(final Activity activity, final UpdateInfoModel updateInfo,
            String confirmBtnText, String cancelBtnText, String normalText, boolean confirmButtonVisible,
            boolean cancelButtonVisible, UpdateDialog.Builder.UpdateBtnClickListener listener) {

        String updateDesc = updateInfo.getUpdate_desc();
        String[] updateDescArray = null;

        if (!TextUtils.isEmpty(updateDesc)) {
            // The regex matches a literal backslash followed by n, so a description holding the
            // two characters "\n" splits into lines: "Fix A\nFix B" gives ["Fix A", "Fix B"]. Real
            // newline characters are not split.
            updateDescArray = updateDesc.split("\\\\n");
        }

        String rawVersion = updateInfo.getLast_version();
        String version = "";

        // For example "2.3.1" becomes "V 2.3.1"; a null or empty version leaves the label empty.
        if (!TextUtils.isEmpty(rawVersion)) {
            version = "V " + rawVersion;
        }

        Dialog dialog = UpdateDialog.builder()
                .setNewVersionApk(normalText)
                .setTitle(context.getString(R.string.update_dialog_title))
                .setConfirmBtnText(confirmBtnText)
                .setCancelBtnText(cancelBtnText)
                .setMessages(updateDescArray)
                .setVersion(version)
                .setConfirmBtnVisible(confirmButtonVisible)
                .setCancelBtnVisible(cancelButtonVisible)
                .setUpdateBtnClickListener(listener)
                .build(activity);
        // Back and outside taps cannot close the dialog, so it closes only through its buttons.
        dialog.setCancelable(false);
        DialogManager.getInstance().addDialog(dialog, 1);
    }

    /**
     * install chooses the feedback style and the outcome. With true, a modal progress dialog is
     * shown and the installer opens after verification. With false, a progress notification is
     * shown and a "downloaded" notification follows.
     */
    private void downloadUpdate(final Activity activity, final UpdateInfoModel updateInfo,
            boolean install) {

        String url = updateInfo.getPackage_url();

        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLong(context, context.getString(R.string.download_failed));
        } else if (!downloading) {
            downloading = true;
            String path = null;
            boolean isExternalDirAvailable =
                    Environment.getExternalStorageState().equals(
                            Environment.MEDIA_MOUNTED);
            // External storage is used only when mounted; otherwise the APK goes to the activity's
            // internal cache directory.
            if (isExternalDirAvailable) {
                path = CachePathUtil.getAPKDir();
            } else {
                path = activity.getCacheDir().getAbsolutePath();
            }

            ProgressLineDialog.Builder progressBuilder = null;

            if (install) {
                progressBuilder = createProgressDialog(activity);
                // The progress dialog is reset to 0 before the first progress callback arrives.
                progressBuilder.setProgress(0f);
                progressBuilder.start();
            } else {
                showDownloadNotification();
            }

            // The version in the name lets downloadedFile reuse the file at the next start; the
            // file is the APK whatever the URL's path or query ends with.
            String fileName = "near_merchant" + updateInfo.getLast_version();

            // Each download gets its own callback carrying the model, mode and dialog builder, so
            // the results of one download cannot mix with another's state.
            DownloadCallback callback = new DownloadCallback();
            callback.setInstallNow(install);
            callback.setUpdateInfo(updateInfo);
            callback.setProgressBuilder(progressBuilder);


            final OkHttpDLTask task = new OkHttpDLTask(context);
            task.downloadUrl(url)
                    .storeFileDir(path)
                    .storeFileName(fileName + ".apk")
                    .execute(callback);
        }
    }

    /**
     * Inner class, so it reaches the manager's downloading flag, notification helpers and
     * finishDownload.
     */
    final class DownloadCallback implements LoaderTaskCallback {
        private UpdateInfoModel updateInfo;
        private ProgressLineDialog.Builder progressBuilder;
        private boolean installNow = false;
        private int progressCount = 0;

        private DownloadCallback() {
        }

        void setProgressBuilder(ProgressLineDialog.Builder progressBuilder) {
            this.progressBuilder = progressBuilder;
        }

        void setUpdateInfo(UpdateInfoModel updateInfo) {
            this.updateInfo = updateInfo;
        }

        void setInstallNow(boolean installNow) {
            this.installNow = installNow;
        }

        @Override
        public void onStart() {
        }

        /**
         * progressCount starts at 0, so the first, third, fifth… callbacks refresh and the others
         * return early. With total 2000 and progress 500 the dialog gets 0.25 and the notification
         * 25.
         */
        @Override
        public void onProgress(long total, long progress) {
            // Only refresh on every second progress callback.
            if (progressCount++ % 2 != 0) {
                return;
            }

            if (progressBuilder != null) {
                progressBuilder.setProgress((float) progress / total);
            }

            updateDownloadProgress((int) (100f * progress / total));
        }

        /**
         * The dialog and the notification are cleared, and downloading is reset, before
         * verification. This way a failed or throwing check cannot leave the download flag stuck.
         */
        @Override
        public void onComplete(LoaderTaskCallback.LoadResult result) {
            if (progressBuilder != null) {
                progressBuilder.dismissDialog();
                progressBuilder = null;
            }

            cancelDownloadNotification();
            downloading = false;

            final File file = new File(result.getDownloadFilePath());

            if (file == null) {
                ToastUtil.showLong(context, context.getString(R.string.download_failed));
            } else {
                try {
                    String md5 = updateInfo.getPackage_md5();

                    // A model without an MD5 accepts the file unchecked. A mismatch deletes it and
                    // clears the saved path, so no later lookup finds a bad file.
                    if (TextUtils.isEmpty(md5)) {
                        finishDownload(updateInfo, installNow, file);
                    } else {
                        boolean md5Matches = verifyMd5(md5, file);
                        if (!md5Matches) {
                            deleteApkFile(file);
                            ToastUtil.showLong(context, context.getString(R.string.file_check_err));
                        } else {
                            finishDownload(updateInfo, installNow, file);
                        }
                    }
                } catch (Exception e) {
                    // An exception from hashing or installing also deletes the file, and shows no
                    // toast.
                    ThrowableExtension.printStackTrace(e);
                    deleteApkFile(file);
                }
            }
        }

        /**
         * Errors undo the same UI state as onComplete, so another download can start.
         */
        @Override
        public void onError(LoadException e) {
            ThrowableExtension.printStackTrace(e);

            ToastUtil.showLong(context, context.getString(R.string.download_failed));

            if (progressBuilder != null) {
                progressBuilder.dismissDialog();
                progressBuilder = null;
            }

            cancelDownloadNotification();
            downloading = false;
        }
    }

    /**
     * startInstall with exitApp false only builds the intent; tapping the notification launches
     * the installer. Request code 0 with FLAG_UPDATE_CURRENT updates a matching pending intent in
     * place instead of adding another.
     */
    private void notifyDownloadComplete(File file) {
        try {
            String title = ApkUtil.getApplicationName(context);
            String text = context.getString(R.string.downloaded_new_version);
            Intent intent = startInstall(file, false);
            PendingIntent pendingIntent =
                    PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

            myNotificationManager.sendSimpleNotification(context, title, text, pendingIntent);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            NearLogger.e(e, "create download complete notify error.");
        }
    }

    /**
     * ID 101 is shared with updateDownloadProgress and cancelDownloadNotification, so all three
     * act on the same notification.
     */
    private void showDownloadNotification() {
        final int NOTIFY_ID = 101;
        String title = ApkUtil.getApplicationName(context);
        String contentText = context.getString(R.string.download_progress);
        String tickerText = context.getString(R.string.update_version);

        MyNotificationManager.NotificationContext notifyContext =
                new MyNotificationManager.NotificationContext(context, title, contentText,
                        myNotificationManager.createDefaultChannel(context));

        notificationBuilder = myNotificationManager.createNotificationBuilder(notifyContext);

        if (notificationBuilder != null) {
            notificationBuilder.setTicker(tickerText);
            // Maximum 100 and determinate mode, matching the 0–100 percentages sent by onProgress.
            notificationBuilder.setProgress(100, 0, false);
            notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        }
    }

    /**
     * With 42 the bar is set to 42 of 100 and the text becomes the progress string followed by "
     * 42%".
     */
    private void updateDownloadProgress(int progress) {
        if (notificationBuilder != null) {
            final int NOTIFY_ID = 101;
            notificationBuilder.setProgress(100, progress, false);
            notificationBuilder.setContentText(context.getString(R.string.download_progress) + " "
                    + progress + "%");
            notificationManager.notify(NOTIFY_ID, notificationBuilder.build());
        }
    }

    private void cancelDownloadNotification() {
        if (notificationBuilder != null) {
            final int NOTIFY_ID = 101;
            notificationManager.cancel(NOTIFY_ID);
            notificationBuilder = null;
        }
    }

    /**
     * Confirm starts the installer at once and records an install event. Cancel, shown only when
     * forceUpdate is false, defers the dialog and records a declined install.
     */
    public void showInstallDialog(final Activity activity, final UpdateInfoModel updateInfo,
            final File file, boolean forceUpdate) {
        UpdateDialog.Builder.UpdateBtnClickListener listener =
                new UpdateDialog.Builder.UpdateBtnClickListener() {
                    @Override
                    public void onConfirm() {
                        installApk(file);
                        NearStatistic
                                .onSdkEventWithAccountRole(activity,
                                        "UPDATE_INSTALL_COUNT");
                    }

                    @Override
                    public void onCancel() {
                        postponeUpdateDialog();
                        NearStatistic
                                .onSdkEventWithAccountRole(activity,
                                        "UPDATE_NO_INSTALL_COUNT");
                    }
                };

        final boolean cancelBtnVisible = !forceUpdate;
        showUpdateDialog(activity, updateInfo, context.getString(R.string.btn_install_now),
                context.getString(R.string.btn_no_install),
                context.getString(R.string.apk_downloaded_is_install), true, cancelBtnVisible,
                listener);
    }

    /**
     * The dialog is shown here and only the builder is returned; the caller drives progress
     * through it and dismisses it in the download callback.
     */
    private ProgressLineDialog.Builder createProgressDialog(final Activity activity) {
        ProgressLineDialog.Builder builder = NearDialogFactory.getProgressDialogBuilder()
                .setMsg(context.getString(R.string.downloading_new_version));
        Dialog dialog = builder.build(activity);
        dialog.setCancelable(false);
        dialog.show();
        return builder;
    }

    /**
     * Returns the stored APK only when it exists, an update is still needed, its name contains the
     * version and any given MD5 matches. A stale or wrong-version file is deleted. When the MD5
     * differs, null is returned and the file and saved path are left as they are.
     */
    public File downloadedFile(UpdateInfoModel updateInfo) {
        File validFile = null;
        File existFile = null;

        try {
            String oldFileApkPath =
                    SpManager.getInstance(context.getApplicationContext()).getString(
                            "apk_file_path", "");

            existFile = new File(oldFileApkPath);

            // check if the file already exist.
            if (existFile.exists()) {
                // This call writes "need_update" and notifies listeners again as a side effect.
                if (!checkNeedUpdate(updateInfo)) {
                    deleteApkFile(existFile);
                } else {
                    // check file name contains the version number.
                    if (!existFile.getName().contains(updateInfo.getLast_version())) {
                        deleteApkFile(existFile);
                    } else {
                        // check md5 value
                        String md5 = updateInfo.getPackage_md5();

                        if (TextUtils.isEmpty(md5)) {
                            validFile = existFile;
                        } else if (verifyMd5(md5, existFile)) {
                            validFile = existFile;
                        }
                    }
                }

            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            deleteApkFile(existFile);
        }

        return validFile;
    }

    /**
     * Builds an ACTION_VIEW intent for the package installer. exitApp only decides whether it is
     * launched now; the intent is returned either way.
     */
    public Intent startInstall(File file, boolean exitApp) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the application context is not an Activity.
        // READ_URI_PERMISSION lets the installer open the content URI.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // From Android 7 the installer gets a content URI (a file URI is refused); before, a file URI.
        intent.setDataAndType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                        ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                        : Uri.parse("file://" + file.toString()),
                "application/vnd.android.package-archive");
        if (exitApp) {
            context.startActivity(intent);
        }
        return intent;
    }

    private Intent installApk(File file) {
        return startInstall(file, true);
    }

    /**
     * The updateInfo argument is ignored; only the path is stored, under "apk_file_path", where
     * downloadedFile reads it.
     */
    private void saveApkPath(UpdateInfoModel updateInfo, String absolutePath) {

        SpManager.getInstance(context)
                .save("apk_file_path",
                        absolutePath);

    }

    /**
     * Compares without regard to case, so an upper-case hex digest from the server still matches.
     * Hashing errors are thrown on to the caller's catch.
     */
    private boolean verifyMd5(String md5, File file) throws Exception {
        return md5.equalsIgnoreCase(SecurityUtil.md5File(file));
    }

    /**
     * Saving the path first lets downloadedFile reuse this file on a later start, even if the user
     * does not install now.
     */
    private void finishDownload(UpdateInfoModel updateInfo, boolean installNow, File file) {
        saveApkPath(updateInfo, file.getAbsolutePath());

        if (installNow) {
            installApk(file);
        } else {
            notifyDownloadComplete(file);
        }
    }


    /**
     * The saved path is cleared even when apkFile is null or already gone, so the stored reference
     * never outlives the file.
     */
    private void deleteApkFile(File apkFile) {
        saveApkPath(null, "");

        if (apkFile != null && apkFile.exists()) {
            // Rename the file first, then delete the renamed copy.
            NearLogger.d("delete old apk file '%s'", apkFile.getAbsolutePath());
            // The new name is the old path with the current millisecond count appended, for
            // example "…apk" followed by the millis; the return values of the rename and the
            // delete are not checked.
            File tempFile = new File(apkFile.getAbsolutePath() + System.currentTimeMillis());
            apkFile.renameTo(tempFile);
            tempFile.delete();
        }
    }

    public void addOnNeedUpdateVersionListener(OnNeedUpdateVersionListener onNeedUpdateVersionListener) {
        if (listeners == null) {
            listeners = new ArrayList<OnNeedUpdateVersionListener>();
        }

        // Uses equals, so adding the same listener twice keeps one entry.
        if (!listeners.contains(onNeedUpdateVersionListener)) {
            listeners.add(onNeedUpdateVersionListener);
        }
    }

    /**
     * Returns false both when the listener was not registered and when no listener was ever added.
     */
    public boolean removeOnNeedUpdateVersionListener(
            OnNeedUpdateVersionListener onNeedUpdateVersionListener) {
        if (listeners != null) {
            return listeners.remove(onNeedUpdateVersionListener);
        }

        return false;
    }

    /**
     * Null entries are skipped; callbacks run on the calling thread in the order they were added.
     */
    private void notifyListeners(boolean isNeed) {
        if (listeners != null) {
            for (OnNeedUpdateVersionListener listener : listeners) {
                if (listener != null) {
                    listener.onNeedUpdateVersion(isNeed);
                }
            }
        }
    }

    /**
     * Each "Later" or cancel increments a persisted counter. The first one defers the dialog by
     * the stored interval, 3 days by default, and every later one by 7 days. Example: a first
     * decline at time T writes T + 3 days, and handleUpdateStatus skips status 1 until then.
     */
    private void postponeUpdateDialog() {
        SpManager spManager = SpManager.getInstance(context);
        int noCount = spManager.getInt("int_temporary_no_update_count", 0) + 1;
        spManager.save("int_temporary_no_update_count", noCount);
        long now = System.currentTimeMillis();

        if (noCount == 1) {
            long timeInterval =
                    spManager.getLong("long_update_dialog_show_interval_after_first", 3 * DateUtils.DAY_IN_MILLIS);
            SpManager.getInstance(context).save("long_update_dialog_next_show_tm", now + timeInterval);
        } else {
            long timeInterval =
                    spManager.getLong("long_update_dialog_show_interval_after_second", 7 * DateUtils.DAY_IN_MILLIS);
            SpManager.getInstance(context).save("long_update_dialog_next_show_tm", now + timeInterval);
        }
    }
}
