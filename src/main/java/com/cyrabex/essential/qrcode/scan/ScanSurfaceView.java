/*
 * Camera preview widget for QR scanning: it inflates its own layout, opens the camera once the
 * surface exists and permission is granted, runs a decode handler over it and reports each decode
 * through ScanSuccessListener. The owner must call onResume and onPause in step with its own
 * lifecycle. onResume fetches the CameraManager and either opens the camera at once or waits for
 * surfaceCreated; onPause stops the handler before closing the driver. surfaceReady,
 * cameraInitPending and captureHandler are shared by the surface callbacks, the permission
 * callbacks and the delayed open, all of which run on the main thread.
 */
package com.cyrabex.essential.qrcode.scan;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.StringRes;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyrabex.base.lib.widget.dialog.DoubleBtnConfirmDialog;
import com.cyrabex.essential.R;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.voice.AppKeepAliveSet;
import com.cyrabex.essential.zxing.camera.CameraManager;
import com.cyrabex.essential.zxing.utils.BeepManager;
import com.cyrabex.essential.zxing.utils.CaptureActivityHandlerV2;
import com.cyrabex.essential.zxing.utils.InactivityTimer;

import java.io.IOException;

public class ScanSurfaceView
        extends RelativeLayout
        implements SurfaceHolder.Callback, CaptureActivityHandlerV2.CaptureActivityHandlerListener
{

    private final static String TAG = ScanSurfaceView.class.getSimpleName();

    /* 扫码预览 */
    @BindView(R.id.capture_preview)
    SurfaceView scanPreview;
    /* 预览扫描线 */
    @BindView(R.id.capture_scan_line)
    ImageView scanLine;
    /* 预览区域 */
    @BindView(R.id.capture_crop_view)
    View captureCropView;
    /* 扫码提示 */
    @BindView(R.id.tv_scan_hint)
    TextView tvScanHint;

    /**
     * This and beepManager are created only when the context is an Activity, so each use below
     * checks for null.
     */
    private InactivityTimer inactivityTimer;
    private BeepManager beepManager;
    /**
     * Built in the delayed camera open and nulled by onResume and onPause; null means no preview
     * or decoding is running.
     */
    private CaptureActivityHandlerV2 captureHandler;

    private TranslateAnimation scanLineAnimation;
    /**
     * True while a camera permission request is outstanding, so repeated initCamera calls do
     * nothing until the grant or the settings button clears it.
     */
    private boolean cameraInitPending = false;
    /* Runs the delayed camera open; onPause drops an open still waiting on it. */
    private final Handler cameraOpenHandler = new Handler(Looper.getMainLooper());
    /**
     * Set from the preview size on each camera open and passed to the decode handler.
     */
    private Rect framingRect = null;

    /**
     * Tracks whether the preview surface exists, so onResume knows whether surfaceCreated is still
     * to come.
     */
    private boolean surfaceReady = false;
    private CameraManager cameraManager;

    private ScanSuccessListener scanSuccessListener;

    public ScanSurfaceView(Context context)
    {
        super(context);
        init(context);
    }

    public ScanSurfaceView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public ScanSurfaceView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ScanSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * Overrides View.getHandler to return the decode handler, which is null until the camera has
     * opened.
     */
    @Override
    public Handler getHandler()
    {
        return captureHandler;
    }

    public CameraManager getCameraManager()
    {
        return cameraManager;
    }

    private Context context;

    public void setScanSuccessListener(ScanSuccessListener scanSuccessListener)
    {
        this.scanSuccessListener = scanSuccessListener;
    }

    private void init(Context context)
    {
        this.context = context;
        // Inflating with this as root attaches the layout to the view before the fields are bound
        // from it.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.scan_surfaceview, this));

        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            inactivityTimer = new InactivityTimer(activity);
            beepManager = new BeepManager(activity);
        }
    }

    public void onResume()
    {
        // Fetched on every resume so the field is set before initCamera or any surface callback
        // uses it.
        cameraManager = CameraManager.getInstance(context.getApplicationContext());

        // Cleared so that initCamera builds a new handler. Preview start and the first decode
        // request happen only when a new handler is built.
        captureHandler = null;

        SurfaceHolder surfaceHolder = scanPreview.getHolder();
        if (surfaceReady) {
            // The surface still exists, so surfaceCreated() won't be called;
            // init the camera here.
            initCamera(surfaceHolder);
        } else {
            // Install the callback and wait for surfaceCreated() to init the
            // camera.
            surfaceHolder.addCallback(this);
        }

        if (inactivityTimer != null) {
            inactivityTimer.onResume();
        }
    }

    /**
     * 释放相机引用
     */
    public void onPause()
    {
        // A camera open still waiting is dropped; the next resume schedules it again. The decode
        // handler is stopped before the camera driver is closed.
        cameraOpenHandler.removeCallbacksAndMessages(null);
        if (captureHandler != null) {
            captureHandler.quitSynchronously();
            captureHandler = null;
        }
        if (inactivityTimer != null) {
            inactivityTimer.onPause();
        }
        if (beepManager != null) {
            beepManager.close();
        }
        if (cameraManager != null) {
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
        // While the surface still exists the callback stays registered so surfaceDestroyed can
        // still clear surfaceReady; otherwise it is removed and onResume adds it again.
        if (!surfaceReady) {
            scanPreview.getHolder().removeCallback(this);
        }
    }

    /**
     * Only shuts down the inactivity timer; the camera itself is released by onPause.
     */
    public void onDestroy()
    {
        if (inactivityTimer != null) {
            inactivityTimer.shutdown();
        }
    }

    /**
     * Checks the camera permission and, when it is granted, posts the actual open to the main
     * looper 50 ms later; without permission it asks for it and leaves cameraInitPending set, so
     * further calls wait for the answer.
     */
    private void initCamera(final SurfaceHolder surfaceHolder)
    {
        if (cameraInitPending) {
            return;
        }

        cameraInitPending = true;

        boolean permissionDeny = ActivityCompat
                .checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED;
        if (permissionDeny) {
            requestCameraPermission((BaseActivity) context);
        } else {
            // Cleared before posting, so the guard covers only the permission request and not the
            // pending open, which onPause can cancel.
            cameraInitPending = false;
            cameraOpenHandler.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {

                    // This check sits outside the try, so a null holder throws instead of showing
                    // the error dialog.
                    if (surfaceHolder == null) {
                        throw new IllegalStateException("No SurfaceHolder provided");
                    }
                    // When the camera is already open, nothing is rebuilt and the existing
                    // handler, preview and animation are left as they are.
                    if (cameraManager.isOpen()) {
                        Log.w(TAG,
                                "initCamera() while already open -- late SurfaceView callback?");
                        return;
                    }
                    try {
                        cameraManager.openDriver(surfaceHolder);
                        updateFramingRect();
                        // The new handler, the preview start and the first decode request happen
                        // together; onResume nulls the handler, so each resume that opens the
                        // driver passes through here.
                        if (captureHandler == null) {
                            captureHandler = new CaptureActivityHandlerV2(ScanSurfaceView.this,
                                    cameraManager, 768,
                                    framingRect, context);
                            cameraManager.startPreview();
                            captureHandler.restartPreviewAndDecode();
                        }
                        startScanLineAnimation();
                    } catch (IOException e) {
                        Log.w(TAG, e);
                        displayFrameworkBugMessageAndExit();
                    } catch (RuntimeException e) {
                        Log.w(TAG, "Unexpected error initializing camera", e);
                        displayFrameworkBugMessageAndExit();
                    }
                }
            }, 50L);
        }
    }

    /**
     * Asks for CAMERA through the host BaseActivity; a grant retries initCamera with the current
     * surface holder, and a denial shows a dialog offering the app settings page or leaving the
     * screen.
     */
    private void requestCameraPermission(final BaseActivity activity)
    {
        activity.requestPermission(1, new String[]{Manifest.permission.CAMERA},
                new Interaction.RequestPermissionCallback()
                {
                    @Override
                    public void onPermissionGranted(int requestCode)
                    {
                        // Must be cleared first, or initCamera would return at its guard.
                        cameraInitPending = false;
                        initCamera(scanPreview.getHolder());
                    }

                    @Override
                    public void onPermissionDeny(int requestCode)
                    {
                        activity.showNormalDialog(activity.getString(R.string.common_dialog_title),
                                activity.getString(R.string.permission_explain_msg,
                                        activity.getString(R.string.camera_permission)),
                                activity.getString(R.string.go_setting),
                                activity.getString(R.string.text_cancel),
                                new DoubleBtnConfirmDialog.DoubleBtnClickListener()
                                {
                                    @Override
                                    public void onConfirm()
                                    {
                                        AppKeepAliveSet.startAppDetail(activity);
                                        // Cleared so the next initCamera, for example on
                                        // returning from settings, can ask again.
                                        cameraInitPending = false;
                                    }

                                    @Override
                                    public void onCancel()
                                    {
                                        // Cancel leaves cameraInitPending set, so no further open
                                        // is attempted while the screen is still showing.
                                        activity.onBackPressed();
                                    }
                                });
                    }
                });
    }

    /**
     * Built and started only once per view; later camera opens find the field set and leave the
     * running animation alone.
     */
    private void startScanLineAnimation()
    {
        if (scanLineAnimation == null) {
            // Moves the line from the top of its parent down to 90% of the parent's height, then
            // jumps back to the top, every 4.5 s.
            scanLineAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                    Animation.RELATIVE_TO_PARENT, 0.9f);
            // 设置动画持续时间
            scanLineAnimation.setDuration(4500);
            // 设置重复次数
            scanLineAnimation.setRepeatCount(Animation.INFINITE);
            // 动画的重复模式
            scanLineAnimation.setRepeatMode(Animation.RESTART);

            scanLine.startAnimation(scanLineAnimation);
        }
    }

    private void updateFramingRect()
    {
        Camera.Size cameraResolution = getCameraManager().getPreviewSize();

        // Width and height are swapped: a 1920x1080 preview size gives a rect at the origin that
        // is 1080 wide and 1920 tall.
        framingRect = new Rect(0, 0, cameraResolution.height, cameraResolution.width);
    }
    /**
     * 显示提示框.
     */
    public void displayFrameworkBugMessageAndExit()
    {
        // Shown after any failed camera open; its single button finishes the host when the context
        // is an Activity.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        String openCamErr = context.getString(R.string.open_camera_err);
        builder.setTitle(context.getString(R.string.common_dialog_title));
        builder.setMessage(openCamErr);
        builder.setNegativeButton(context.getString(R.string.text_cancel),
                (dialog, which) -> {
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
        );
        builder.show();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        // A null holder is only logged; it still reaches initCamera, whose delayed open throws on
        // it.
        if (holder == null) {
            Log.e(TAG, "*** WARNING *** surfaceCreated() gave us a null surface!");
        }
        // Guarded so a second surfaceCreated without a surfaceDestroyed in between does not start
        // a second open.
        if (!surfaceReady) {
            surfaceReady = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        // Cleared so the next onResume installs the callback and waits for a new surface.
        surfaceReady = false;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
    }

    /**
     * 在经过一段时间后重新进行预览
     */
    public void restartPreviewAfterDelay(long delayMS)
    {
        // Without a handler, for example after onPause, the request is dropped; otherwise the
        // handler receives MSG_RESTART_PREVIEW after delayMS.
        if (captureHandler != null) {
            captureHandler.sendEmptyMessageDelayed(CaptureActivityHandlerV2.MSG_RESTART_PREVIEW,
                    delayMS);
        }
    }

    @Override
    public void onScanSuccess(Message message)
    {
        // Reports activity to the timer, plays the beep and vibration, then passes the message on
        // unchanged; with no listener set, the decode is only acknowledged.
        if (inactivityTimer != null) {
            inactivityTimer.onActivity();
        }
        if (beepManager != null) {
            beepManager.playBeepSoundAndVibrate();
        }
        if (scanSuccessListener != null) {
            scanSuccessListener.onScanSuccess(message);
        }
    }

    @Override
    public void onScanResultReturn(Message message)
    {
    }

    public void setScanBackgroundResource(int resId)
    {
        captureCropView.setBackgroundResource(resId);
    }

    public void setScanLineSource(int resId)
    {
        scanLine.setImageResource(resId);
    }

    public void setScanHint(@StringRes int resId)
    {
        tvScanHint.setText(resId);
    }

    /**
     * Implemented by QrcodeScanFragment, which reads message.obj as the result text.
     */
    public interface ScanSuccessListener
    {
        void onScanSuccess(Message message);
    }
}
