package com.cyrabex.base.lib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Locale;

public class ImageUtils {

    private static final String[] IMAGE_SUFFIXES = {".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp"};

    private ImageUtils() {
    }

    /**
     * Whether the url or file name ends in an image suffix (a query or fragment is ignored).
     */
    public static boolean isImageFormatSuffix(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String path = url.split("[?#]")[0].toLowerCase(Locale.US);
        for (String suffix : IMAGE_SUFFIXES) {
            if (path.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds the picture dir/name to the system gallery and tells the media scanner about it.
     *
     * @return whether the gallery took the picture
     * @throws IOException when the file is missing
     */
    public static boolean saveImage2Gallery(Context context, String dir, String name) throws IOException {
        File file = new File(dir, name);
        if (!file.isFile()) {
            throw new FileNotFoundException(file.getAbsolutePath());
        }
        String uri = MediaStore.Images.Media.insertImage(context.getContentResolver(),
                file.getAbsolutePath(), name, null);
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        return uri != null;
    }
}
