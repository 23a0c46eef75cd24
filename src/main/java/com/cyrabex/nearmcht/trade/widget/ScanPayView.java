/*
 * Shows a full-screen payment scanner that slides in from the right, opens the camera off the UI
 * thread, decodes codes from the preview through CaptureActivityHandlerV2 and passes each decoded
 * code to ScanPayPresenter. The enter animation's end and surfaceChanged both call startScan.
 * startScan checks the camera permission, then either starts the camera init or, if the camera is
 * already open, restarts the preview. Camera init, preview start, preview stop and camera release
 * are separate AsyncTasks that share cameraManager and captureHandler. All four are queued on
 * AsyncTask.SERIAL_EXECUTOR, so they run in the order they were requested. The presenter drives
 * rendering, dialogs and results back through the ScanView methods, and OperateListener reports a
 * switch to QR code payment or a finished trade to the host.
 */
package com.cyrabex.nearmcht.trade.widget;

import android.Manifest;
import android.animation.Animator;
import android.animation.TimeInterpolator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.zxing.Result;
import com.cyrabex.base.lib.utils.ApkUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.ScreenUtil;
import com.cyrabex.base.lib.widget.dialog.DoubleBtnConfirmDialog;
import com.cyrabex.essential.mvp.Interaction;
import com.cyrabex.essential.ui.BaseActivity;
import com.cyrabex.essential.utils.MoneyUtil;
import com.cyrabex.essential.utils.PermissionUtil;
import com.cyrabex.essential.voice.AppKeepAliveSet;
import com.cyrabex.essential.widget.diaog.DialogFactory;
import com.cyrabex.essential.zxing.camera.CameraManager;
import com.cyrabex.essential.zxing.utils.BeepManager;
import com.cyrabex.essential.zxing.utils.CaptureActivityHandlerV2;
import com.cyrabex.nearmcht.trade.R;
import com.cyrabex.nearmcht.trade.R2;
import com.cyrabex.nearmcht.trade.app.TradeApplication;
import com.cyrabex.nearmcht.trade.common.CashCollectionType;
import com.cyrabex.nearmcht.trade.di.component.DaggerTradeComponent;
import com.cyrabex.nearmcht.trade.di.module.TradeActivityModule;
import com.cyrabex.nearmcht.trade.di.module.TradeModule;
import com.cyrabex.nearmcht.trade.model.TradeModel;
import com.cyrabex.nearmcht.trade.presenter.ScanPayPresenter;
import com.cyrabex.nearmcht.trade.view.ScanView;

import java.util.List;

import javax.inject.Inject;

public class ScanPayView extends RelativeLayout implements SurfaceHolder.Callback, CaptureActivityHandlerV2.CaptureActivityHandlerListener, ScanView {

    /**
     * Filled by the Dagger component in initView before any other use; setArguments, the dialogs
     * and the exit animation all call into it.
     */
    @Inject
    ScanPayPresenter presenter;

    @BindView(R2.id.tv_naviation_title)
    TextView tvNavigationTitle;
    @BindView(R2.id.capture_preview)
    SurfaceView capturePreview;
    @BindView(R2.id.iv_open_flash)
    ImageView ivOpenFlash;
    @BindView(R2.id.capture_scan_line)
    ImageView captureScanLine;
    @BindView(R2.id.tv_amt)
    TextView tvAmt;
    @BindView(R2.id.tv_money_symbol)
    TextView tvMoneySymbol;
    @BindView(R2.id.capture_crop_view)
    RelativeLayout captureCropView;

    /**
     * Must be an Activity, because initView casts it to Activity for the Dagger module and the
     * BeepManager.
     */
    private Context context;
    private OperateListener operateListener;

    /**
     * Stays null until the presenter calls initAnimation; startPreview hands it to the scan line.
     */
    private TranslateAnimation scanLineAnimation;
    private EnterAnimationListener enterListener = new EnterAnimationListener();
    private ExitAnimationListener exitListener = new ExitAnimationListener();
    public static final String ARG_AMOUNT = "arg_amount";

    /**
     * Used both as the slide distance for the enter and exit animations and as the base for the
     * crop square size.
     */
    private int screenWidth;
    private int animDuration = 250;

    private BeepManager beepManager;
    /**
     * Volatile because CameraInitTask assigns it and CameraReleaseTask clears it on a worker
     * thread, while the UI thread and other tasks read it.
     */
    private volatile CameraManager cameraManager;
    /**
     * Created on the UI thread in onInitResult and cleared in releaseCamera, but read by
     * PreviewStartTask on a worker thread.
     */
    private volatile CaptureActivityHandlerV2 captureHandler;

    private CameraInitTask cameraInitTask;
    private PreviewStartTask previewStartTask;
    private PreviewStopTask previewStopTask;
    private CameraReleaseTask cameraReleaseTask;
    private TimeInterpolator interpolator = new DecelerateInterpolator();

    private boolean flashOn = false;
    /**
     * The initialized and initializing flags are only changed on the UI thread, by initCamera, the
     * init task's callbacks and releaseCamera.
     */
    private boolean cameraInitialized = false;
    private boolean cameraInitializing = false;

    /**
     * Dialog kinds for showMessageDialog: typeConfirm shows an OK button that retries the scan,
     * while the open-camera and permission kinds show a settings button that opens the app detail
     * screen.
     */
    private final int typeConfirm = 1;
    private final int typeOpenCamera = 2;
    private final int typePermission = 3;

    /**
     * Implemented by the host to leave this panel, either for QR code payment or with the trade
     * result.
     */
    public interface OperateListener {
        void changeToQrcodePay(List<CashCollectionType> collectionTypes, String amt);

        void tradeFinish(boolean success, TradeModel tradeModel);
    }


    public ScanPayView(Context context) {
        this(context, null);
    }

    public ScanPayView(Context context
            , AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanPayView(Context context
            , AttributeSet attrs
            , int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * The order matters: injection must come first because presenter.setView needs the presenter,
     * and inflation plus binding must come before any bound view is used.
     */
    private void initView(Context context) {
        this.context = context;
        DaggerTradeComponent
                .builder()
                .tradeApplicationComponent(TradeApplication.getInstance().getApplicationComponent())
                .tradeActivityModule(new TradeActivityModule((Activity) context))
                .tradeModule(new TradeModule())
                .build()
                .inject(this);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.view_scan_pay, this);
        ButterKnife.bind(this, this);

        tvMoneySymbol.setText(String.format("%s", MoneyUtil.getCurrencySymbol(getContext().getApplicationContext())));

        screenWidth = ScreenUtil.getScreenWidth(context);
        // From here on, every surfaceChanged calls startScan and every surfaceDestroyed releases
        // the camera.
        capturePreview.getHolder().addCallback(this);
        beepManager = new BeepManager((Activity) context);
        presenter.setView(this);
        adjustCropView();
    }

    // crop view is sized to 70% of the screen width
    private void adjustCropView() {
        ViewGroup.LayoutParams layoutParams = captureCropView.getLayoutParams();
        if (layoutParams != null) {
            // On a 1080 px wide screen the crop view becomes a 756 x 756 square. Nothing changes
            // if the view has no layout params yet.
            layoutParams.height = layoutParams.width = (int) (screenWidth * 0.7);
            captureCropView.setLayoutParams(layoutParams);
        }
    }

    /**
     * Each show calls create and then init. The exit animation calls presenter.destroy, so one
     * show and one exit bracket one presenter lifecycle.
     */
    public void setArguments(List<CashCollectionType> collectionTypes, String amt) {
        presenter.create();
        presenter.init(collectionTypes, amt);
    }

    public void setOperateListener(OperateListener operateListener) {
        this.operateListener = operateListener;
    }

    /**
     * 布局移除时，清除动画
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        NearLogger.d("-------onDetachedFromWindow-------");
        // Removing the surface callback stops later surface events from starting or releasing the
        // camera through a detached view.
        clearAnimation();
        if (capturePreview != null) {
            capturePreview.getHolder().removeCallback(this);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        NearLogger.d("-------onAttachedToWindow-------");
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        NearLogger.d("-------onVisibilityChanged-------" + visibility);
    }

    public boolean onBackKeyPress() {
        return presenter.backPressed();
    }

    @OnClick(R2.id.iv_navigation_header_left)
    public void onClickBack() {
        presenter.backPressed();
    }

    @OnClick(R2.id.iv_open_flash)
    public void onClickOpenFlash() {
        // cameraManager stays null until the init task has run. Tapping the flash before that
        // throws here and shows the failure toast; the state flips only once the flash changed.
        try {
            if (flashOn) {
                cameraManager.closeFlash();
                flashOn = false;
                ivOpenFlash.setSelected(false);
            } else {
                cameraManager.openFlash();
                flashOn = true;
                ivOpenFlash.setSelected(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showToast(context.getString(R.string.open_flash_failed));
        }

    }

    @Override
    public void closePage() {
        close();
    }

    /**
     * The panel is placed one screen width to the right and slid to zero. The enter listener makes
     * it visible at the start and calls startScan at the end, while setArguments runs at once,
     * during the slide.
     */
    public void show(List<CashCollectionType> collectionTypes, String amt) {
        setTranslationX(screenWidth);
        animate().translationX(0)
                .setDuration(animDuration)
                .setInterpolator(interpolator)
                .setListener(enterListener)
                .start();
        setArguments(collectionTypes, amt);
    }

    public void hide() {
        // getX is 0 only when the panel is fully slid in, so a hide during an enter or exit
        // animation does nothing. The exit listener then stops the scan, hides the view and
        // destroys the presenter.
        if (getX() == 0) {
            animate().translationX(-screenWidth)
                    .setDuration(animDuration)
                    .setInterpolator(interpolator)
                    .setListener(exitListener)
                    .start();
        }
    }

    /**
     * Unlike hide, this slides the panel out to the right from any position, with the same exit
     * listener.
     */
    public void close() {
        animate().translationX(screenWidth)
                .setDuration(animDuration)
                .setInterpolator(interpolator)
                .setListener(exitListener)
                .start();
    }

    /**************************************************************************
     *
     * Camera Controller Code
     *
     *************************************************************************/
    public void startScan() {
        NearLogger.i("the camera is initialized : %b", cameraInitialized);
        // The crop view is null only when binding failed, and then the page is closed rather than
        // scanned.
        if (captureCropView == null) {
            NearLogger.e("startScan(): capture crop view is null.");
            closePage();
        } else if (!hasCameraPermission()) {
            // A permission request needs a BaseActivity. Without one, the explanation dialog is
            // shown instead, and its settings button opens the app detail screen.
            BaseActivity activity = getActivity();
            if (activity == null) {
                showMessageDialog(getContext().getString(R.string.permission_explain_msg, getContext().getString(R.string.camera_permission)), typePermission);
                return;
            }
            // On a grant, startScan runs again and passes the permission check this time.
            activity.requestPermission(
                    PermissionUtil.REQUEST_PERMISSION_CAMERA,
                    new String[]{Manifest.permission.CAMERA},
                    new Interaction.RequestPermissionCallback() {
                        @Override
                        public void onPermissionGranted(int requestCode) {
                            startScan();
                        }

                        @Override
                        public void onPermissionDeny(int requestCode) {
                            // The denial dialog is only shown while the app is in the foreground.
                            if (ApkUtil.isAppForeground(getContext())) {
                                showMessageDialog(getContext().getString(R.string.permission_explain_msg, getContext().getString(R.string.camera_permission)), typePermission);
                            }
                        }
                    }
            );
            return;
        }
        // If the camera is already open, only the preview is restarted. Otherwise the init task's
        // result starts the preview once the panel is showing.
        if (cameraInitialized) {
            startPreview();
        } else {
            initCamera(capturePreview.getHolder());
        }
    }

    public void stopScan() {
        NearLogger.d("stopScan() stop camera preview !");
        stopPreview();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Scanning waits for surfaceChanged, which reports the surface's size and calls startScan.
        NearLogger.d("------surfaceCreated-----");
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        NearLogger.d("------surfaceChanged-----, format = %s, width = %s, height = %s"
                , format, width, height);
        // This can fire again for the same surface; initCamera's flags block a second init, but a
        // second startPreview is still queued.
        startScan();
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        NearLogger.d("---------surfaceDestroyed-------");
        // The camera tasks are cancelled and the close is queued first, then the init task, beep
        // player and scan line are cleaned up.
        releaseCamera();
        releaseResources();
    }


    private void initCamera(SurfaceHolder surfaceHolder) {
        NearLogger.i("initCamera()：isCameraInitialized = %s, isCameraInitializing = %s",
                cameraInitialized, cameraInitializing);
        // Both the enter animation end and surfaceChanged call startScan, and this guard lets only
        // one of them start an init.
        if (cameraInitialized || cameraInitializing) {
            return;
        }
        cameraInitializing = true;
        NearLogger.d("initCamera()---------init camera-------");
        if (surfaceHolder == null) {
            NearLogger.e("could not init camera, the surface holder is null");
            displayFrameworkBugMessageAndExit();
            return;
        }

        // A release that has not started yet is cancelled, so the camera it would close stays
        // open for this init. One already running finishes first, as the tasks run in order.
        if (cameraReleaseTask != null && cameraReleaseTask.getStatus() != AsyncTask.Status.FINISHED) {
            NearLogger.i("cancel camera release task");
            cameraReleaseTask.cancel(true);
        }

        cameraInitTask = new CameraInitTask();
        // SERIAL_EXECUTOR runs the init, preview and release tasks one after another in the order
        // they were started, so a release never overlaps an open or a preview start.
        cameraInitTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, surfaceHolder);
    }

    /**
     * Checked on every startScan, so a permission revoked while the panel is hidden is requested
     * again.
     */
    private boolean hasCameraPermission() {
        return ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Unwraps ContextWrapper layers until a BaseActivity is found, and returns null once it
     * reaches a context that is not a wrapper.
     */
    @Nullable
    private BaseActivity getActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof BaseActivity) {
                return (BaseActivity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    @NonNull
    private Rect getPreviewRect() {
        // Width and height are swapped: a 1920 x 1080 preview size gives a Rect 1080 wide and 1920
        // tall. This reads cameraManager, so it is only called after a successful open.
        Camera.Size size = cameraManager.getPreviewSize();
        return new Rect(0, 0, size.height, size.width);
    }

    /**
     * Raw AsyncTask: doInBackground opens the camera on the serial worker, and onPostExecute
     * reports the result on the UI thread.
     */
    class CameraInitTask extends AsyncTask {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            NearLogger.i("camera init task start.");
            cameraInitializing = true;
        }

        @Override
        protected void onPostExecute(Object result) {
            // openCamera always returns a non-null Boolean, so unboxing here does not throw.
            boolean initResult = (boolean) result;
            onInitResult(initResult);
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // The raw task gets its parameters as a plain Object[], so the holder is cast alone.
            SurfaceHolder surfaceHolder = (SurfaceHolder) params[0];
            return openCamera(surfaceHolder);
        }

        protected Boolean openCamera(SurfaceHolder... surfaceHolders) {
            // Assigned on the worker thread, which is why the field is volatile.
            cameraManager = CameraManager.getInstance(context);
            boolean opened = true;
            // A camera that is already open counts as success, so the flow goes on to create the
            // handler and start the preview.
            if (cameraManager.isOpen()) {
                NearLogger.e("the camera is already initialized, please don't repeat init.");
            } else {
                try {
                    cameraManager.openDriver(surfaceHolders[0]);
                } catch (Exception e) {
                    e.printStackTrace();
                    NearLogger.e("open camera error, error=%s", e.getMessage());
                    opened = false;
                }
            }

            return opened;
        }

        protected void onInitResult(Boolean success) {
            super.onPostExecute(success);
            NearLogger.d("init camera result is %b", success);
            cameraInitializing = false;
            cameraInitialized = success;
            try {
                if (!success) {
                    displayFrameworkBugMessageAndExit();
                } else {
                    // The handler is created only once and reused on later inits until
                    // releaseCamera clears it.
                    if (captureHandler == null) {
                        captureHandler = new CaptureActivityHandlerV2(ScanPayView.this, cameraManager,
                                512
                                , getPreviewRect()
                                , context.getApplicationContext());
                    }

                    // During the enter slide, getX is not yet 0, so no preview starts here. The
                    // slide's end then calls startScan, which finds cameraInitialized true and
                    // starts the preview itself.
                    if (isShowing()) {
                        startPreview();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                NearLogger.e(e, "CaptureActivityHandlerV2 init error.");
                // Without a handler no preview can start, so the next startScan initializes again.
                cameraInitialized = false;
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            NearLogger.d("init camera onCancelled");
            cameraInitializing = false;
        }
    }

    /**
     * Only true once the panel has fully slid in, not while the enter or exit animation is
     * running.
     */
    private boolean isShowing() {
        return getX() == 0;
    }

    /**
     * The scan line animates on the UI thread while the camera preview itself is started on the
     * serial worker, behind any pending init.
     */
    private void startPreview() {
        NearLogger.i("startPreview()---------start preview-------");
        if (cameraManager != null && captureHandler != null) {
            captureScanLine.startAnimation(scanLineAnimation);
            previewStartTask = new PreviewStartTask();
            previewStartTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        } else {
            NearLogger.e("cannot start preview, cause the camera manager or capture handler is null.");
        }
    }

    class PreviewStartTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return startPreviewInBackground(params);
        }

        protected Boolean startPreviewInBackground(Object[] params) {
            // The fields are read once and checked again because releaseCamera may clear them
            // between scheduling this task and running it, or while it runs.
            CameraManager manager = cameraManager;
            CaptureActivityHandlerV2 handler = captureHandler;
            if (manager != null && handler != null) {
                NearLogger.i("CameraStartPreviewTask(): camera manager start preview.");
                // The camera preview must run before the handler resets its state and asks for the
                // next decode.
                manager.startPreview();
                handler.initState();
                handler.restartPreviewAndDecode();
            } else {
                NearLogger.e("camera preview fail, the camera manager is %s, "
                        + "the capture handler is %s.", manager, handler);
            }
            return true;
        }
    }

    /**
     * The stop is queued behind any pending preview start, so a start that was already queued
     * cannot resume the camera after this stop.
     */
    private void stopPreview() {
        captureScanLine.clearAnimation();
        previewStopTask = new PreviewStopTask();
        previewStopTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    class PreviewStopTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return stopPreviewInBackground(params);
        }

        protected Boolean stopPreviewInBackground(Object[] params) {
            NearLogger.d("stopPreview()---------stop preview-------thread : " + Thread.currentThread().getName());
            // Null here when a release already ran, and then there is nothing to stop.
            if (cameraManager != null) {
                cameraManager.stopPreview();
            }
            return true;
        }
    }

    /**
     * A pending init or preview start is cancelled and never runs. An init already running still
     * opens the camera, but its result callback is skipped, and the release queued below runs
     * after it on the serial worker and closes the camera. cameraInitialized drops at once, so the
     * next startScan starts a new init.
     */
    private void releaseCamera() {
        if (cameraInitTask != null) {
            NearLogger.d("releaseCamera()---------release mCameraInitTask-------");
            cameraInitTask.cancel(true);
        }

        if (previewStartTask != null) {
            previewStartTask.cancel(true);
        }

        if (captureHandler != null) {
            NearLogger.d("releaseCamera()---------release captureHandler-------");
            // The handler is stopped on the UI thread before it is cleared, while a running
            // preview task keeps using its own local copy.
            captureHandler.quitSynchronously();
            captureHandler = null;
        }

        cameraReleaseTask = new CameraReleaseTask();
        cameraReleaseTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);

        cameraInitialized = false;
    }

    class CameraReleaseTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return releaseInBackground(params);
        }

        protected Boolean releaseInBackground(Object[] params) {
            // Clearing the field after closeDriver makes later preview tasks and the flash toggle
            // see that there is no camera.
            if (cameraManager != null) {
                cameraManager.stopPreview();
                cameraManager.closeDriver();
                cameraManager = null;
                NearLogger.i("releaseCamera()---------release cameraManager-------thread : " + Thread.currentThread().getName());
            }
            return true;
        }
    }

    /**
     * Camera could not be opened, ask the user to check the app settings
     */
    @Override
    public void displayFrameworkBugMessageAndExit() {
        // isAttachedToWindow exists from API 19. The check runs only above 19, and on older
        // versions the dialog is always attempted; a window that is already gone is caught in
        // showMessageDialog.
        if (Build.VERSION.SDK_INT > 19) {
            if (!isAttachedToWindow()) {
                NearLogger.e("displayFrameworkBugMessageAndExit but not attached to window.");
                return;
            }
        }
        showMessageDialog(context.getString(R.string.open_camera_err), typeOpenCamera);
    }

    /**
     * Releases the init task, the beep manager and the scan line animation
     */
    private void releaseResources() {
        if (cameraInitTask != null && cameraInitTask.isCancelled()) {
            cameraInitTask.cancel(true);
        }
        // Dropping the reference means releaseCamera on a later surface destroy does not cancel a
        // task that has already finished.
        cameraInitTask = null;
        if (beepManager != null) {
            beepManager.close();
        }
        if (captureScanLine != null) {
            captureScanLine.clearAnimation();
        }
    }


    /**************************************************************************
     *
     * Capture Controller Code
     *
     *************************************************************************/

    /**
     * Camera scan and beep
     */
    class BeepTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            beepManager.playBeepSoundAndVibrate();
            return null;
        }
    }

    /**
     * Camera call back
     *
     * @param message
     */
    @Override
    public void onScanSuccess(Message message) {
        // The preview is stopped first, so no further frames are decoded while the presenter
        // handles the payment.
        stopPreview();//stop preview
        //play beep
        new BeepTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        // message.obj is expected to hold a ZXing Result, whose toString gives the decoded text.
        String authCode = ((Result) message.obj).toString();
        NearLogger.d("onScanSuccess: authCode : %s", authCode);
        presenter.scanSuc(authCode);
    }

    @Override
    public void onScanResultReturn(Message message) {
    }


    /**************************************************************************
     *
     * Scan render
     *
     *************************************************************************/
    @Override
    public void initRender(String amt, String title) {
        tvAmt.setText(amt);
        tvNavigationTitle.setText(title);
    }

    @Override
    public void initAnimation() {
        // Built once: the line moves vertically from the top to 0.9 of the parent's height in 4.5
        // seconds, then jumps back and repeats until it is cleared.
        if (scanLineAnimation == null) {
            scanLineAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0.0f
                    , Animation.RELATIVE_TO_PARENT, 0.0f
                    , Animation.RELATIVE_TO_PARENT, 0.0f
                    , Animation.RELATIVE_TO_PARENT, 0.9f);
            scanLineAnimation.setDuration(4500);
            scanLineAnimation.setRepeatCount(Animation.INFINITE);
            scanLineAnimation.setRepeatMode(Animation.RESTART);
        }
    }

    @Override
    public void showToast(String text) {
        // Toasts and the loading calls below only reach the screen when the context is a
        // BaseActivity; otherwise they are dropped.
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showToast(text);
        }
    }

    @Override
    public void hideLoading() {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.hideLoading();
        }
    }

    @Override
    public void showLoading(String text) {
        if (context instanceof BaseActivity) {
            BaseActivity baseActivity = (BaseActivity) context;
            baseActivity.showLoading(text);
        }
    }

    @Override
    public void showError(String msg) {
        // The typeConfirm dialog shows OK, and pressing it runs startScan again.
        showMessageDialog(msg, typeConfirm);
    }

    @Override
    public void changeQrcodePay(List<CashCollectionType> collectionTypes, String amt) {
        if (operateListener != null) {
            operateListener.changeToQrcodePay(collectionTypes, amt);
        }
    }

    @Override
    public void goToPayResultActivity(boolean payResult, TradeModel tradeModel) {
        // The host is told the result first, then the panel slides out to the left, if it is fully
        // shown.
        if (operateListener != null) {
            operateListener.tradeFinish(payResult, tradeModel);
        }
        hide();
    }


    /**************************************************************************
     *
     * Dialog Control Code
     *
     *************************************************************************/

    private void showMessageDialog(String msg, final int type) {
        // Both buttons are wired: confirm runs handleDialogAction for the type, and cancel goes
        // through presenter.backPressed. Touching outside does not dismiss the dialog. A
        // BadTokenException, thrown when the window is no longer valid, is only printed.
        try {
            DialogFactory.getDoubleBtnDialogBuilder()
                    .setDoubleBtnClickListener(new DoubleBtnConfirmDialog.DoubleBtnClickListener() {
                        @Override
                        public void onConfirm() {
                            handleDialogAction(type);
                        }

                        @Override
                        public void onCancel() {
                            presenter.backPressed();
                        }
                    }).setMsg(msg)
                    .setTitle(context.getString(R.string.app_name))
                    .setConfirmBtnText(type == typeConfirm ? context.getString(R.string.text_ok) : context.getString(R.string.go_setting))
                    .setTouchOutDismiss(false)
                    .build(getContext())
                    .show();
        } catch (WindowManager.BadTokenException e){
            e.printStackTrace();
        }
    }

    /**
     * typeConfirm retries scanning, the open-camera and permission kinds open the app detail
     * settings, and any other value does nothing.
     */
    private void handleDialogAction(int type) {
        switch (type) {
            case typeConfirm:
                startScan();
                break;
            case typeOpenCamera:
            case typePermission:
                AppKeepAliveSet.startAppDetail(getContext());
                break;
            default:
                break;
        }
    }

    /**************************************************************************
     *
     * Animation Control Code
     *
     *************************************************************************/
    class EnterAnimationListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {
            NearLogger.d("-----进入动画开始-----");
            setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            NearLogger.i("-----enter animation end-----");
            startScan();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    /**
     * Shared by hide and close: once the panel is off screen it stops the preview, is set to GONE
     * and ends the presenter lifecycle begun in setArguments.
     */
    class ExitAnimationListener implements Animator.AnimatorListener {

        @Override
        public void onAnimationStart(Animator animator) {
            NearLogger.d("-----退出动画开始-----");
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            NearLogger.d("-----退出动画结束-----");
            stopScan();
            setVisibility(View.GONE);
            presenter.destroy();
        }

        @Override
        public void onAnimationCancel(Animator animator) {

        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }
    }

    @OnClick(R2.id.ll_scan_change_to_qrcode)
    void onClickChange() {
        presenter.changeToQrcodePay();
    }
}
