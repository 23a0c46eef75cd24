package com.cyrabex.essential.zxing.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import com.cyrabex.base.lib.utils.NearLogger;

import java.io.IOException;
import java.util.List;

/**
 * Owns the back camera for scanning: opens it on a preview surface in portrait, picks the preview
 * size nearest the screen, starts and stops the preview, turns the torch on and off, and hands
 * single preview frames to a decode handler. Callers use it from worker threads too, so every
 * method is synchronized.
 */
public class CameraManager {

    private static CameraManager instance;

    private final Context context;
    private Camera camera;
    private boolean previewing;

    private CameraManager(Context context) {
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
        return instance;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Opens the back camera (the first camera when there is none) and shows its preview on the
     * holder's surface.
     *
     * @throws IOException when no camera can be opened or the surface can't take the preview
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            return;
        }
        Camera opened;
        try {
            opened = Camera.open();
            if (opened == null && Camera.getNumberOfCameras() > 0) {
                opened = Camera.open(0);
            }
        } catch (RuntimeException e) {
            throw new IOException("open camera failed: " + e.getMessage(), e);
        }
        if (opened == null) {
            throw new IOException("no camera on this device.");
        }
        try {
            opened.setPreviewDisplay(holder);
            configure(opened);
        } catch (IOException | RuntimeException e) {
            opened.release();
            throw e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e);
        }
        camera = opened;
    }

    private void configure(Camera cam) {
        Camera.Parameters parameters = cam.getParameters();
        Camera.Size best = bestPreviewSize(parameters.getSupportedPreviewSizes(), screenSize());
        if (best != null) {
            parameters.setPreviewSize(best.width, best.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        cam.setParameters(parameters);
        // The scan screens are portrait, the sensor is landscape.
        cam.setDisplayOrientation(90);
    }

    /** Landscape screen size, to compare with the sensor's landscape preview sizes. */
    private Point screenSize() {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
    }

    /** The size nearest the screen's area among those with the screen's aspect (or nearest overall). */
    static Camera.Size bestPreviewSize(List<Camera.Size> sizes, Point screen) {
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        double screenRatio = (double) screen.x / screen.y;
        Camera.Size best = null;
        double bestScore = Double.MAX_VALUE;
        for (Camera.Size size : sizes) {
            double ratioDiff = Math.abs((double) size.width / size.height - screenRatio);
            double areaDiff = Math.abs((double) size.width * size.height - (double) screen.x * screen.y)
                    / ((double) screen.x * screen.y);
            double score = ratioDiff * 4 + areaDiff;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return best;
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            if (previewing) {
                stopPreview();
            }
            camera.release();
            camera = null;
        }
    }

    /** Preview size in the sensor's (landscape) orientation; null when the camera is closed. */
    public synchronized Camera.Size getPreviewSize() {
        return camera == null ? null : camera.getParameters().getPreviewSize();
    }

    /**
     * Sends the next preview frame to the handler as message {@code what}: obj = NV21 bytes,
     * arg1 = width, arg2 = height (landscape).
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null || !previewing) {
            return;
        }
        final Camera.Size size = camera.getParameters().getPreviewSize();
        camera.setOneShotPreviewCallback((data, cam) -> {
            if (handler != null && data != null) {
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            } else {
                NearLogger.d("got a preview frame, but no handler is waiting for it.");
            }
        });
    }

    public synchronized void openFlash() {
        setFlash(Camera.Parameters.FLASH_MODE_TORCH);
    }

    public synchronized void closeFlash() {
        setFlash(Camera.Parameters.FLASH_MODE_OFF);
    }

    private void setFlash(String mode) {
        if (camera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = camera.getParameters();
            List<String> modes = parameters.getSupportedFlashModes();
            if (modes != null && modes.contains(mode)) {
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            NearLogger.e(e, "set flash mode %s failed.", mode);
        }
    }
}
