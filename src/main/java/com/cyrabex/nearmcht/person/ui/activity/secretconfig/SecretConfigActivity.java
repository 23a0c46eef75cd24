/*
 * Provides a screen of test and diagnostic actions, each started by a click handler that
 * ButterKnife wires up in onCreate. The handlers cover scanning a QR code, opening a typed URL,
 * uploading or cleaning log files, feeding sample push messages to PushPresenter, opening the
 * language, TTS, parameter and device-info screens, and picking a certificate file. Two of the
 * actions return through onActivityResult, which tells them apart by request code. A scan result
 * is opened through HybridUtil or shown as text. A picked file is turned into a path by getPath
 * and saved through SpManager, and then the app's processes are killed. The views and listeners
 * bound in onCreate are released in onDestroy.
 */
package com.cyrabex.nearmcht.person.ui.activity.secretconfig;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyrabex.base.lib.log.AsyncTaskExecutors;
import com.cyrabex.base.lib.log.LogFileManager;
import com.cyrabex.base.lib.log.LogUploadManager;
import com.cyrabex.base.lib.log.CyrabexLogLibrary;
import com.cyrabex.base.lib.log.task.CleanExpireLogFileTask;
import com.cyrabex.base.lib.manager.NearDialogFactory;
import com.cyrabex.base.lib.manager.SpManager;
import com.cyrabex.base.lib.reactive.ReactiveExecutor;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.ToastUtil;
import com.cyrabex.base.lib.widget.dialog.DoubleBtnConfirmDialog;
import com.cyrabex.essential.hybrid.HybridUtil;
import com.cyrabex.essential.push.PushPresenter;
import com.cyrabex.essential.reactive.DefaultSubscriber;
import com.cyrabex.essential.ui.BaseFragment;
import com.cyrabex.essential.webview.WebActivity;
import com.cyrabex.nearmcht.person.R;
import com.cyrabex.nearmcht.person.ui.activity.ComponentBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;

public class SecretConfigActivity extends ComponentBaseActivity {

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy, so bound views are valid only
     * between the two.
     */
    private Unbinder unbinder;

    /**
     * Obtained in onCreate from the application context; used only to store the chosen certificate
     * path.
     */
    private SpManager spManager;

    /**
     * Request code for ScanActivity, matched in onActivityResult; the certificate chooser uses the
     * literal 2, so the two codes must stay different.
     */
    public static final int REQUEST_CODE_QRCODE_SCAN = 0x01;

    /**
     * These fields are filled by SecretConfigActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.tv_secret_config_test_env_set) TextView tvSecretConfigTestEnvSet;
    @BindView(R.id.ll_part_bankcard_info) LinearLayout llPartBankcardInfo;
    @BindView(R.id.tv_app_info) TextView tvAppInfo;
    @BindView(R.id.rl_activity_jump) RelativeLayout rlActivityJump;
    @BindView(R.id.rl_app_info) RelativeLayout rlAppInfo;
    @BindView(R.id.rl_ui_test) RelativeLayout rlUiTest;
    @BindView(R.id.et_webview_url) EditText etUrl;

    public static Intent getCallingIntent(Context context) {
        return new Intent(context, SecretConfigActivity.class);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_secret_config);
        spManager = SpManager.getInstance(getApplicationContext());
        // Binding must follow setContentView, because the binding looks each id up in the decor
        // view and throws if a required view is absent.
        unbinder = ButterKnife.bind(this);

        initAppBar();

        int versionCode = ApkUtil.getVersionCode(getApplicationContext());
        String versionName = ApkUtil.getVersionName(getApplicationContext());
        String channel = ApkUtil.getChannel(getApplicationContext());

        // Locale.CHINA fixes how %d is formatted; versionName "1.2.0", versionCode 120 and channel
        // "a" give the label prefix followed by "1.2.0_120 a".
        tvAppInfo.setText(String.format(Locale.CHINA, "版本:%s_%d %s", versionName, versionCode, channel));
    }

    @Override
    protected BaseFragment onCreateFragment() {
        // No fragment is supplied; the screen's content comes from the layout set in onCreate.
        return null;
    }

    private void initAppBar() {
        setHasAppBar(true);
        getAppBar().setTitle(getString(R.string.env_config));
        getAppBar().setLeftNavigation(R.drawable.btn_back_orange, view -> finish());
        getAppBar().setShowRight(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed result is dropped for both request codes before any data is read.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_CODE_QRCODE_SCAN:
                if (data == null) {
                    break;
                }
                String result = data.getStringExtra("scan_result");
                // HybridUtil turns the scanned text into an intent when it can; on null the raw
                // text is shown in a dialog whose buttons do nothing.
                Intent intent = HybridUtil.getIntent(getContext(), result, "", true);
                if (intent != null) {
                    startActivity(intent);
                }else {
                    showNormalDialog("扫码结果:"+result, new DoubleBtnConfirmDialog.DoubleBtnClickListener() {
                        @Override
                        public void onConfirm() {}

                        @Override
                        public void onCancel() {}
                    });
                }
                break;
            // Result of the chooser started in onClickChooseHtppsCert; getPath returns null for
            // unsupported schemes or failed lookups, which leads to the retry toast.
            case 2:
                Uri uri = data.getData();
                NearLogger.d("choose cert file result uri is %s", uri);
                String filePath = getPath(getApplicationContext(), uri);
                NearLogger.d("choose cert file result path is %s", filePath);
                if (filePath == null) {
                    ToastUtil.showLong(getApplicationContext(), "选择失败，请重新选择。");
                }else {
                    // The path is stored under "https_cer_url", and the process kill is posted
                    // 3000 ms later on the Handler of the calling thread, after the toast has been
                    // shown.
                    spManager.save("https_cer_url", filePath);
                    ToastUtil.showLong(getApplicationContext(), "选择成功，应用即将自杀");
                    new Handler().postDelayed(() -> ApkUtil.killAllProcess(getContext()), 3000);
                }
                break;
            default:break;
        }
    }

    @OnClick(R.id.rl_ui_test)
    void onUiComponentTest() {
        // The positions tested in the click callback follow the order of these adds, so a new item
        // needs a matching position check.
        List<String> items = new ArrayList<>();
        items.add("等待提示框");
        items.add("时间选择提示框");
        NearDialogFactory.getListDialogBuilder()
                .setTitle("UI组件测试")
                .setData(items)
                .build(SecretConfigActivity.this, (position, dialog) -> {
                    if (position == 0) showLoadingDialogTest();
                    if (position == 1) showTimeSelectDialogTest();
                }).show();
    }

    @OnClick(R.id.rl_activity_jump)
    void onActivityJump() {
        // Opens a page bundled in the app's assets through the web screen.
        startActivity(WebActivity.getIntent(SecretConfigActivity.this, "file:///android_asset/jsbridge_test.html", "", false));
    }

    @OnClick(R.id.iv_webview_scan)
    void onClickWebViewScan() {
        startActivityForResult(ScanActivity.getCallingIntent(this), REQUEST_CODE_QRCODE_SCAN);
    }

    @OnClick(R.id.tv_webview_open)
    void onClickWebViewOpen() {
        String url = etUrl.getText().toString();
        // An empty field is ignored; any other text goes to HybridUtil and the resulting intent is
        // started.
        if (!TextUtils.isEmpty(url)) {
            Intent intent = HybridUtil.getIntent(this, url, "", true);
            startNearActivity(intent);
        }
    }

    private void showTimeSelectDialogTest() {
    }

    private void showLoadingDialogTest() {
        Dialog dialog = NearDialogFactory.getLoadingDialogBuilder()
                .setMsg("测试等待框组件")
                .build(SecretConfigActivity.this);

        dialog.show();
    }

    @OnClick(R.id.rl_upload_log)
    void onClickUploadLog() {
        // The existence check runs before any upload, so a missing file gives only a toast.
        final File logFile = LogFileManager.getInstance().getLogFile();
        if (!logFile.exists()) {
            ToastUtil.showLong(this, "Log文件不存在！");
            return;
        }
        // The upload emits one Boolean, the isUploadSuccess flag; an exception thrown by the
        // upload ends in onError, which shows the same failure toast as a false result.
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                subscriber.onNext(LogUploadManager.uploadLogFile(logFile).isUploadSuccess());
            }
        }).compose(ReactiveExecutor.<Boolean>asycTransformer())
                .subscribe(new DefaultSubscriber<Boolean>(getContext()) {
                    @Override
                    public void onNext(Boolean uploaded) {
                        super.onNext(uploaded);
                        ToastUtil.showLong(SecretConfigActivity.this.getContext(), uploaded ? "日志文件上传成功！" : "日志文件上传失败！");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtil.showLong(SecretConfigActivity.this.getContext(), "日志文件上传失败！");
                    }
                });
    }

    @OnClick(R.id.rl_del_expired_log)
    void onClickDelLog() {
        // Builds a log library with expirePeriod(1) and hands it to CleanExpireLogFileTask, which
        // runs through AsyncTaskExecutors; no result is reported on screen.
        CyrabexLogLibrary library = new CyrabexLogLibrary.Builder()
                .expirePeriod(1)
                .build();
        AsyncTaskExecutors.executeTask(new CleanExpireLogFileTask(getContext(), library));
    }

    @OnClick(R.id.btn_send_system_push)
    public void onClickSendSystemPushBtn() {
        // Feeds a fixed sample message to handlePushMsg with the source tag "gtpush"; it differs
        // from onClickSendDataPushBtn only in its "type" field, 0 here and 31 there.
        PushPresenter presenter = new PushPresenter(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putByteArray("payload", "{\"sound\": \"default\", \"notice\": \"\", \"title\": \"\", \"logo\": \"\", \"msgid\": 6224491380856874195, \"content\": \"\\u5c0f\\u8fd1\\u63d0\\u9192\\u4f60\\uff1a\\u4f60\\u7684yyk003\\u6d3b\\u52a8\\u5df2\\u7ed3\\u675f\\uff0c\\u8d34\\u5fc3\\u5907\\u597d\\u6570\\u636e\\u62a5\\u544a\\uff0c\\u6e05\\u6670\\u5448\\u73b0\\u6d3b\\u52a8\\u6548\\u679c\\uff01#\\u6233~\\u7acb\\u5373\\u67e5\\u770b#\", \"actiontype\": 1, \"send_server_ts\": 1484034390634, \"act\": \"\", \"link\": \"http://wx.merchant.example/near-v2/data-record.html?id=6222663908527977582\", \"type\": 0}".getBytes());
        presenter.handlePushMsg("{\"sound\": \"default\", \"notice\": \"\", \"title\": \"\", \"logo\": \"\", \"msgid\": 6224491380856874195, \"content\": \"\\u5c0f\\u8fd1\\u63d0\\u9192\\u4f60\\uff1a\\u4f60\\u7684yyk003\\u6d3b\\u52a8\\u5df2\\u7ed3\\u675f\\uff0c\\u8d34\\u5fc3\\u5907\\u597d\\u6570\\u636e\\u62a5\\u544a\\uff0c\\u6e05\\u6670\\u5448\\u73b0\\u6d3b\\u52a8\\u6548\\u679c\\uff01#\\u6233~\\u7acb\\u5373\\u67e5\\u770b#\", \"actiontype\": 1, \"send_server_ts\": 1484034390634, \"act\": \"\", \"link\": \"http://wx.merchant.example/near-v2/data-record.html?id=6222663908527977582\", \"type\": 0}", "", "gtpush");
    }

    @OnClick(R.id.btn_send_data_push)
    public void onClickSendDataPushBtn() {
        PushPresenter presenter = new PushPresenter(getApplicationContext());
        Bundle bundle = new Bundle();
        bundle.putByteArray("payload", "{\"sound\": \"default\", \"notice\": \"\", \"title\": \"\", \"logo\": \"\", \"msgid\": 6224491380856874195, \"content\": \"\\u5c0f\\u8fd1\\u63d0\\u9192\\u4f60\\uff1a\\u4f60\\u7684yyk003\\u6d3b\\u52a8\\u5df2\\u7ed3\\u675f\\uff0c\\u8d34\\u5fc3\\u5907\\u597d\\u6570\\u636e\\u62a5\\u544a\\uff0c\\u6e05\\u6670\\u5448\\u73b0\\u6d3b\\u52a8\\u6548\\u679c\\uff01#\\u6233~\\u7acb\\u5373\\u67e5\\u770b#\", \"actiontype\": 1, \"send_server_ts\": 1484034390634, \"act\": \"\", \"link\": \"http://wx.merchant.example/near-v2/data-record.html?id=6222663908527977582\", \"type\": 31}".getBytes());
        presenter.handlePushMsg("{\"sound\": \"default\", \"notice\": \"\", \"title\": \"\", \"logo\": \"\", \"msgid\": 6224491380856874195, \"content\": \"\\u5c0f\\u8fd1\\u63d0\\u9192\\u4f60\\uff1a\\u4f60\\u7684yyk003\\u6d3b\\u52a8\\u5df2\\u7ed3\\u675f\\uff0c\\u8d34\\u5fc3\\u5907\\u597d\\u6570\\u636e\\u62a5\\u544a\\uff0c\\u6e05\\u6670\\u5448\\u73b0\\u6d3b\\u52a8\\u6548\\u679c\\uff01#\\u6233~\\u7acb\\u5373\\u67e5\\u770b#\", \"actiontype\": 1, \"send_server_ts\": 1484034390634, \"act\": \"\", \"link\": \"http://wx.merchant.example/near-v2/data-record.html?id=6222663908527977582\", \"type\": 31}", "", "gtpush");
    }

    @OnClick(R.id.rl_activity_language)
    public void onClickLanguageSet() {
        // The language screen is reached by handing a nearmcht: scheme URI to HybridUtil, like any
        // other link.
        Intent intent = HybridUtil.getIntent(this, "nearmcht://view-setting-language", "", true);
        startNearActivity(intent);
    }

    @OnClick(R.id.rl_tts_test)
    public void onClickTtsTest() {
        startNearActivity(TtsTestActivity.getCallingIntent(this));
    }

    @OnClick(R.id.rl_app_param_config)
    public void onClickAppParamConfig() {
        startNearActivity(AppParamConfigActivity.getCallingIntent(this));
    }

    @OnClick(R.id.rl_device_info)
    public void onClickGetDeviceInfo() {
        startNearActivity(DeviceInfoActivity.getCallingIntent(this));
    }

    @OnClick(R.id.rl_choose_https_cert)
    public void onClickChooseHtppsCert() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("*/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        startActivityForResult(Intent.createChooser(intent, "choose https cert"), 2);
    }

    public static String getPath(final Context context, final Uri uri) {
        String filePath = null;
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            Uri returnUri = uri;
            // Only a numeric Downloads id names a row of the public downloads; another id (such as
            // "raw:/storage/..." or "msf:12") is looked up as it is.
            if (isDownloadsDocument(uri) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                    && TextUtils.isDigitsOnly(DocumentsContract.getDocumentId(uri))) {
                returnUri = Uri.parse("content://downloads/public_downloads");
                returnUri = ContentUris.withAppendedId(returnUri, Long.valueOf(DocumentsContract.getDocumentId(uri)));
            }
            String[] columns = new String[]{MediaStore.Files.FileColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(returnUri, columns, null, null, null)) {
                // This throws when the DATA column is missing or the cursor is null, and the catch
                // below then leaves filePath null.
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
                // Only the first row is read; an empty result leaves filePath null.
                if (cursor.moveToFirst()) {
                    filePath = cursor.getString(columnIndex);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }
        return filePath;
    }

    /**
     * True only for Uris from the Downloads documents provider, whose numeric ids getPath
     * rewrites.
     */
    private static boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This releases the views and listeners bound in onCreate; a second unbind on the same
        // binding throws IllegalStateException.
        unbinder.unbind();
    }
}
