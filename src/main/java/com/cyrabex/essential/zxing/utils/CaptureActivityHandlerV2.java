/*
 * Runs a scan loop between the main thread and a dedicated decode thread. restartPreviewAndDecode
 * asks the camera manager to deliver one preview frame to the decode thread. That thread rotates
 * the frame's luminance plane to portrait, crops it, decodes it with zxing and posts success or
 * failure back to this handler. On failure another frame is requested; on success the state moves
 * from PREVIEW to SUCCESS, the listener gets the result, and the loop waits for the next restart.
 * The volatile state, shared by both threads, gates each step, and quitSynchronously sets DONE so
 * that late results are dropped.
 */
package com.cyrabex.essential.zxing.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.essential.zxing.camera.CameraManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

/**
 * Drives scanning on the main thread: asks the camera for one preview frame at a time, decodes it
 * (QR codes and the common barcodes) with zxing on a decode thread, and tells the listener when a
 * code was read. Message {@link #MSG_RESTART_PREVIEW} (1) starts decoding again after a result.
 */
public class CaptureActivityHandlerV2 extends Handler {

    /**
     * Callers send RESTART_PREVIEW and RETURN_SCAN_RESULT, and the decode thread posts SUCCEEDED
     * and FAILED. MSG_DECODE and MSG_QUIT are handled only by the decode thread's handler.
     */
    public static final int MSG_RESTART_PREVIEW = 1;
    public static final int MSG_DECODE_SUCCEEDED = 2;
    public static final int MSG_DECODE_FAILED = 3;
    public static final int MSG_RETURN_SCAN_RESULT = 4;
    private static final int MSG_DECODE = 10;
    private static final int MSG_QUIT = 11;

    /**
     * PREVIEW means a frame is requested or being decoded. SUCCESS means idle and ready to
     * restart. DONE means quit, and restarts are ignored until initState.
     */
    private enum State { PREVIEW, SUCCESS, DONE }

    public interface CaptureActivityHandlerListener {
        /** message.obj is the zxing Result; its toString() is the decoded text. */
        void onScanSuccess(Message message);

        void onScanResultReturn(Message message);
    }

    private final CaptureActivityHandlerListener listener;
    private final CameraManager cameraManager;
    private final int decodeSize;
    private final Rect framingRect;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * The reader is configured once in the constructor and is used by decode, which decodeFrame
     * calls on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private volatile State state;

    /**
     * @param decodeSize  side (px) of the centred square of the framing rect that is decoded; 0 or
     *                    less decodes the whole rect
     * @param framingRect area of the portrait frame to decode; null for the whole frame
     */
    public CaptureActivityHandlerV2(CaptureActivityHandlerListener listener, CameraManager cameraManager,
                                    int decodeSize, Rect framingRect, Context context) {
        // Bound to the main looper whatever thread constructs it, so result messages and listener
        // callbacks arrive on the main thread.
        super(Looper.getMainLooper());
        this.listener = listener;
        this.cameraManager = cameraManager;
        this.decodeSize = decodeSize;
        this.framingRect = framingRect;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_128,
                BarcodeFormat.CODE_39, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A,
                BarcodeFormat.ITF));
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        reader.setHints(hints);
        decodeThread = new HandlerThread("zxing-decode");
        decodeThread.start();
        // Frames arrive as MSG_DECODE, with the byte array in obj and the width and height in arg1
        // and arg2. MSG_QUIT stops this thread's looper so that the join in quitSynchronously can
        // return.
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == MSG_DECODE) {
                    decodeFrame((byte[]) msg.obj, msg.arg1, msg.arg2);
                } else if (msg.what == MSG_QUIT) {
                    Looper looper = Looper.myLooper();
                    if (looper != null) {
                        looper.quit();
                    }
                }
            }
        };
        // Starts idle: nothing is decoded until restartPreviewAndDecode is called or
        // MSG_RESTART_PREVIEW arrives.
        state = State.SUCCESS;
    }

    /** Makes the next restartPreviewAndDecode start decoding, whatever happened before. */
    public void initState() {
        state = State.SUCCESS;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case MSG_RESTART_PREVIEW:
                restartPreviewAndDecode();
                break;
            case MSG_DECODE_SUCCEEDED:
                // Only the first result of a PREVIEW round reaches the listener; a result that
                // arrives after a success or after quitting is dropped.
                if (state == State.PREVIEW) {
                    state = State.SUCCESS;
                    if (listener != null) {
                        listener.onScanSuccess(message);
                    }
                }
                break;
            case MSG_DECODE_FAILED:
                if (state == State.PREVIEW) {
                    // Keeps the loop going: a failed frame at once requests the next one, so only
                    // one frame is in flight at a time.
                    cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
                }
                break;
            case MSG_RETURN_SCAN_RESULT:
                if (listener != null) {
                    listener.onScanResultReturn(message);
                }
                break;
            default:
                break;
        }
    }

    /** Starts decoding preview frames unless it is decoding already or has quit. */
    public void restartPreviewAndDecode() {
        // Ignored in PREVIEW, so repeated restarts never request overlapping frames. Also ignored
        // in DONE.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }

    /** Stops decoding and waits (briefly) for the decode thread to end. */
    public void quitSynchronously() {
        // Set before the quit message so that a decode finishing in between posts nothing.
        state = State.DONE;
        decodeHandler.sendEmptyMessage(MSG_QUIT);
        try {
            // Waits at most 500 ms. A decode still running after that is left to finish, and the
            // DONE check in decodeFrame drops its result.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Clears results already posted but not yet handled, so the listener hears nothing after
        // quitting.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    private void decodeFrame(byte[] data, int width, int height) {
        Result result = null;
        // A null frame, a non-positive size, or data shorter than one byte per pixel is not
        // decoded and counts as a failure, so another frame is requested.
        if (data != null && width > 0 && height > 0 && data.length >= width * height) {
            result = decode(data, width, height);
        }
        if (state == State.DONE) {
            return;
        }
        if (result != null) {
            NearLogger.d("decoded %s: %s", result.getBarcodeFormat(), result.getText());
            obtainMessage(MSG_DECODE_SUCCEEDED, result).sendToTarget();
        } else {
            sendEmptyMessage(MSG_DECODE_FAILED);
        }
    }

    /** Decodes the luminance plane of a landscape NV21 frame, turned to portrait. */
    Result decode(byte[] data, int width, int height) {
        // Rotates 90° clockwise: source pixel (x, y) goes to row x, column height-1-y of a
        // height-wide image. For a 4x2 frame, (0,0) lands at index 1 and (3,1) at index 6. Only
        // the first width*height bytes, the luminance plane, are read.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int portraitWidth = height;
        int portraitHeight = width;
        Rect crop = cropRect(portraitWidth, portraitHeight);
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, portraitWidth, portraitHeight,
                crop.left, crop.top, crop.width(), crop.height(), false);
        try {
            // A frame with no readable code throws ReaderException, which becomes null so the
            // caller requests another frame.
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // Resets the reader after every attempt, whether or not a code was found.
            reader.reset();
        }
    }

    private Rect cropRect(int frameWidth, int frameHeight) {
        // The framing rect is copied, so clipping it never changes the field. Its coordinates are
        // in the rotated portrait frame.
        Rect rect = framingRect == null ? new Rect(0, 0, frameWidth, frameHeight) : new Rect(framingRect);
        // A framing rect lying wholly outside the frame falls back to the whole frame.
        if (!rect.intersect(0, 0, frameWidth, frameHeight)) {
            rect.set(0, 0, frameWidth, frameHeight);
        }
        if (decodeSize > 0) {
            // Centres a box of at most decodeSize on each side within the clipped rect. For
            // example, rect (0,0,480,640) with decodeSize 400 gives w=400, h=400 and centre
            // (240,320), so the result is (40,120,440,520).
            int w = Math.min(decodeSize, rect.width());
            int h = Math.min(decodeSize, rect.height());
            int left = rect.centerX() - w / 2;
            int top = rect.centerY() - h / 2;
            rect.set(left, top, left + w, top + h);
        }
        return rect;
    }
}
