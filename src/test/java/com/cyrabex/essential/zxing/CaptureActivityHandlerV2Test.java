/*
 * Feeds NV21 preview frames through the shadow camera into CaptureActivityHandlerV2 and records
 * each decoded text that onScanSuccess receives. setUp registers a back camera, opens and starts
 * it through CameraManager and builds the handler on it. The test then starts the scan and sends a
 * blank frame, then a frame with a drawn QR code, then another code frame before and after a
 * MSG_RESTART_PREVIEW message. Results arrive through the main looper, so every wait idles it.
 */
package com.cyrabex.essential.zxing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.cyrabex.essential.zxing.camera.CameraManager;
import com.cyrabex.essential.zxing.utils.CaptureActivityHandlerV2;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityHandlerV2Test {

    private static final String CODE = "nearmcht://view-login";

    private final List<String> results = new ArrayList<>();
    private CameraManager cameraManager;
    private CaptureActivityHandlerV2 handler;

    @Before
    public void setUp() throws Exception {
        // Registers a back-facing camera with the shadow so that openDriver has a camera to open.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        Application app = RuntimeEnvironment.getApplication();
        cameraManager = CameraManager.getInstance(app);
        cameraManager.openDriver(new SurfaceView(app).getHolder());
        cameraManager.startPreview();
        Camera.Size size = cameraManager.getPreviewSize();
        handler = new CaptureActivityHandlerV2(new CaptureActivityHandlerV2.CaptureActivityHandlerListener() {
            @Override
            public void onScanSuccess(Message message) {
                // message.obj holds the decoded text. Only successes are recorded; anything sent
                // to onScanResultReturn is ignored.
                results.add(message.obj.toString());
            }

            @Override
            public void onScanResultReturn(Message message) {
            }
        }, cameraManager, 768, new Rect(0, 0, size.height, size.width), app);
    }

    @After
    public void tearDown() {
        // Stops the handler before the camera it reads from is released.
        handler.quitSynchronously();
        cameraManager.closeDriver();
    }

    @Test
    public void decodesQrCodeFromPreviewFrameAfterAFrameWithoutCode() throws Exception {
        Camera.Size size = cameraManager.getPreviewSize();
        // Starts the scan so the handler waits for a preview frame.
        handler.restartPreviewAndDecode();

        // A frame with nothing in it: the handler asks for the next frame.
        byte[] blank = new byte[size.width * size.height * 3 / 2];
        // 128 fills both planes with mid grey and neutral colour, so the frame holds no code. For
        // a 640x480 preview the array is 640*480*3/2 = 460800 bytes.
        Arrays.fill(blank, (byte) 128);
        deliverFrame(blank);
        // A condition that never holds just lets 300 ms of decoding pass.
        waitFor(() -> false, 300);
        assertTrue(results.isEmpty());

        deliverFrame(qrFrame(size.width, size.height));
        waitFor(() -> !results.isEmpty(), 5000);
        assertEquals(Arrays.asList(CODE), results);

        // After a result nothing more is decoded until the scan is restarted.
        deliverFrame(qrFrame(size.width, size.height));
        waitFor(() -> false, 300);
        assertEquals(1, results.size());
        // The restart message is handled on the main looper, hence the idle before the next frame.
        handler.sendEmptyMessage(CaptureActivityHandlerV2.MSG_RESTART_PREVIEW);
        shadowOf(Looper.getMainLooper()).idle();
        deliverFrame(qrFrame(size.width, size.height));
        waitFor(() -> results.size() == 2, 5000);
        assertEquals(2, results.size());
    }

    /** Hands the frame to the camera's waiting preview callback, as the camera would. */
    private void deliverFrame(byte[] frame) throws Exception {
        // CameraManager keeps its Camera in a private field, so it is read by reflection to reach
        // the shadow's preview callback.
        Field field = CameraManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        shadowOf((Camera) field.get(cameraManager)).invokePreviewCallback(frame);
    }

    /** NV21 frame (landscape) with a QR code drawn in its middle. */
    private static byte[] qrFrame(int width, int height) throws Exception {
        // The code takes two thirds of the shorter side and is centred. For 640x480 that gives
        // side 320, left 160 and top 80.
        int side = Math.min(width, height) * 2 / 3;
        BitMatrix matrix = new QRCodeWriter().encode(CODE, BarcodeFormat.QR_CODE, side, side);
        // Only the first width*height bytes, the luma plane, are drawn; the chroma bytes after
        // them stay at 128.
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                boolean inCode = x >= left && x < left + side && y >= top && y < top + side;
                boolean dark = inCode && matrix.get(x - left, y - top);
                // Dark modules get luma 20, and every other pixel, including the area around the
                // code, gets 235, so the code sits on a light background.
                frame[y * width + x] = (byte) (dark ? 20 : 235);
            }
        }
        return frame;
    }

    /**
     * Idles the main looper, checks the condition and sleeps 10 ms between rounds so that work on
     * other threads can post back. It returns silently when time runs out, leaving the caller's
     * assertions to fail.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
    }
}
