/*
 * Adapts a WebView to a support Fragment: it logs page console and load progress, grants
 * geolocation, cancels alerts once the fragment can no longer show them, and turns page file-input
 * requests into a system chooser that offers either picking content or taking a photo. A file
 * request from onShowFileChooser or any openFileChooser overload stores its callback in
 * fileCallback and launches the chooser with FILECHOOSER_RESULTCODE. The host must route that
 * result to onChooseFileResult, which resolves a file URI, answers the callback once and clears
 * it. imagePath links building the camera intent to reading its result, and the host should call
 * onStop to cancel a held alert.
 */
package com.cyrabex.base.lib.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.cyrabex.base.lib.utils.CachePathUtil;
import com.cyrabex.base.lib.utils.FileUtil;
import com.cyrabex.base.lib.utils.NearLogger;
import com.cyrabex.base.lib.utils.UriUtil;

import java.io.File;

public class NearWebChromeClient extends WebChromeClient {

    /**
     * Request code for the chooser launch; the host's onActivityResult must match it before
     * forwarding to onChooseFileResult.
     */
    public static final int FILECHOOSER_RESULTCODE = 10001;

    /**
     * Camera output path, rewritten each time a chooser is built and never cleared, so a later
     * result with no data Intent reuses the last path.
     */
    private String imagePath = "";

    /**
     * Latest alert result, kept only so onStop can cancel it.
     */
    private JsResult jsResult;

    private Fragment fragment;

    /**
     * Raw type because it holds either a Uri[] callback (onShowFileChooser) or a Uri callback
     * (legacy overloads); onChooseFileResult picks the value shape by SDK level.
     */
    private ValueCallback fileCallback;

    public NearWebChromeClient(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage cmr) {
        Log.i("--Js Console.log:--", cmr.message() + " -- From line " + cmr.lineNumber() + " of " + cmr.sourceId());
        return true;
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        this.jsResult = jsResult;
        // Returning true after cancel tells WebView the alert is handled, so no default dialog is
        // attempted on a detached or finishing host.
        if (fragment.isDetached() || fragment.getActivity() == null || fragment.getActivity().isFinishing()) {
            this.jsResult.cancel();
            return true;
        }

        return super.onJsAlert(webView, url, message, jsResult);
    }

    /**
     * Meant to be called from the host's own onStop so a pending alert does not stay open.
     */
    public void onStop() {
        if (jsResult != null) {
            jsResult.cancel();
        }
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        NearLogger.v("web load progress" + newProgress);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        // Grants this origin (allow true) without remembering it (retain false), so the same
        // question comes back on the next request.
        callback.invoke(origin, true, false);
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        NearLogger.v("file chooser params：" + fileChooserParams.toString());
        // A still-pending earlier request is answered with null first, so the page sees it as
        // cancelled before it is replaced.
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = filePathCallback;
        String acceptType = "*/*";
        if (fileChooserParams != null && fileChooserParams.getAcceptTypes() != null && fileChooserParams
          .getAcceptTypes().length > 0) {
            acceptType = fileChooserParams.getAcceptTypes()[0];
        }
        startFileChooser(acceptType);
        // True means this client now owns answering filePathCallback.
        return true;
    }

    // Legacy WebView file chooser hooks for platforms without onShowFileChooser.
    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        NearLogger.v("in openFile Uri Callback has accept Type" + acceptType + "has capture" + capture);
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = valueCallback;
        startFileChooser(acceptType);
    }


    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        NearLogger.v("in openFile Uri Callback has accept Type" + acceptType);
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = valueCallback;
        startFileChooser(acceptType);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
        NearLogger.v("in openFile Uri Callback");
        if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
        }
        fileCallback = valueCallback;
        startFileChooser(null);
    }


    public void onChooseFileResult(int resultCode, Intent data) {
        if (null == fileCallback) {
            return;
        }


        // RESULT_OK with an Intent gives the picked URI; a cancel or a missing Intent gives null.
        Uri result = data != null && resultCode == Activity.RESULT_OK ? data.getData() : null;
        // A camera write to EXTRA_OUTPUT usually returns no data Intent, so the photo at imagePath
        // is looked up in or added to MediaStore instead.
        if (data == null && !TextUtils.isEmpty(imagePath)) {
            result = getImageContentUri(fragment.getContext(), new File(imagePath));
        }

        // Every exit answers the callback once and clears it, since WebView expects exactly one
        // answer per request.
        if (result == null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
            return;
        }

        NearLogger.v("onActivityResult" + result.toString());
        String realPath = UriUtil.getPath(fragment.getContext(), result);
        if (TextUtils.isEmpty(realPath)) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
            return;
        }
        Uri localUri = Uri.fromFile(new File(realPath));
        NearLogger.v("onActivityResult after parser uri:" + localUri.toString());

        // From Lollipop on the stored callback came from onShowFileChooser and expects an array.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            fileCallback.onReceiveValue(new Uri[]{localUri});
        } else {
            fileCallback.onReceiveValue(localUri);
        }

        fileCallback = null;
    }

    private void startFileChooser(String acceptType) {
        Intent intent = createGetContentIntent(acceptType);
        // The result arrives in the fragment's onActivityResult, which must call
        // onChooseFileResult.
        fragment.startActivityForResult(intent, FILECHOOSER_RESULTCODE);
    }

    private Intent createGetContentIntent(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);

        if (TextUtils.isEmpty(acceptType)) {
            acceptType = "*/*";
        }
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, acceptType);

        // The pick intent is the chooser's main target and the camera an extra option; building
        // the camera intent also sets imagePath.
        Intent chooser = createChooserIntent(createImageCaptureIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, intent);
        return chooser;
    }

    private Intent createChooserIntent(Intent... intents) {
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择图片");
        return chooser;
    }

    private Intent createImageCaptureIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        FileUtil.createDirIfNotExist(CachePathUtil.getImageCacheDir());
        // Uses the current millisecond count as the name, giving <cacheDir>/<millis>.jpg, so each
        // launch gets a new file.
        imagePath = CachePathUtil.getImageCacheDir() + File.separator + System.currentTimeMillis() + ".jpg";
        intent.putExtra("orientation", 0);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imagePath)));
        return intent;
    }


    /**
     * Finds the MediaStore row whose DATA equals the file path and builds its content URI;
     * otherwise inserts a row if the file exists, or returns null.
     */
    public Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
              new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
              new String[]{filePath}, null);

            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                Uri baseUri = Uri.parse("content://media/external/images/media");
                // The row id becomes the last path segment, so id 42 ends the URI with "/42".
                return Uri.withAppendedPath(baseUri, "" + id);
            } else {
                if (imageFile.exists()) {
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DATA, filePath);
                    return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                } else {
                    return null;
                }
            }
        } finally {
            // The finally block closes the cursor on both return paths.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }
}
