/*
 * Builds one MP3 file from several raw resources. Each resource is copied to temporary files in
 * the audio cache directory. Its leading ID3v2 tag and trailing 128-byte ID3v1 tag are cut off,
 * and the rest is appended to merge.mp3 in list order. mergeRawMp3 returns that file's path, or an
 * empty string when the directory cannot be created or an IOException occurs.
 */
package com.cyrabex.essential.voice;

import android.content.Context;

import com.cyrabex.base.lib.utils.CachePathUtil;
import com.cyrabex.base.lib.utils.FileUtil;
import com.cyrabex.base.lib.utils.NearLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.List;

/**
 * <p>
 * Mp3 utility
 * </p>
 */

public class Mp3Util {

    /**
     * The first resource overwrites merge.mp3 and later ones append, so each call replaces the
     * previous merge. With an empty list nothing is written, yet the path is still returned.
     */
    public static String mergeRawMp3(Context context, List<Integer> res) {
        String path = CachePathUtil.getAudioCacheDir() + File.separator;
        boolean exist = FileUtil.createDirIfNotExist(path);
        if (exist) {
            try {
                File merge = new File(path + "merge.mp3");
                for (int i = 0; i < res.size(); i++) {
                    String currJoinMp3Path = convertRawToMp3(context, res.get(i));
                    File fMp3Temp = new File(currJoinMp3Path);
                    FileInputStream fis = new FileInputStream(fMp3Temp);
                    FileOutputStream fos;
                    if (i == 0) {
                        fos = new FileOutputStream(merge);
                    } else {
                        fos = new FileOutputStream(merge, true);
                    }
                    byte[] buf = new byte[4096];
                    int len;
                    while ((len = fis.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fis.close();
                    fos.close();
                    // The stripped copy is removed once its bytes are in merge.mp3, so only the
                    // merged file remains.
                    FileUtil.deleteFile(fMp3Temp);
                }
                return merge.getAbsolutePath();
            } catch (IOException ex) {
                NearLogger.e(ex.getMessage());
            }
        }
        return "";
    }

    private static String convertRawToMp3(Context context, Integer res) throws IOException {
        // The nanoTime name keeps each resource's three files apart: the raw copy, the "01" copy
        // without the ID3v2 tag, and the final "001" copy without the ID3v1 tag.
        String randomName = String.valueOf(System.nanoTime());
        InputStream in = context.getResources().openRawResource(res);
        String rawAacPath = CachePathUtil.getAudioCacheDir() + File.separator + randomName;
        FileUtil.writeInputStreamToFile(in, rawAacPath);
        File fAAC = new File(rawAacPath);
        File fMp3Temp = new File(rawAacPath + "01");
        File friendlyMp3 = new File(rawAacPath + "001");

        RandomAccessFile rAAC;
        FileOutputStream fos;
        rAAC = new RandomAccessFile(fAAC, "rw");
        fos = new FileOutputStream(fMp3Temp);

        byte[] header = new byte[3];
        rAAC.read(header);
        // An ID3v2 tag begins with these three bytes, and its size is stored in bytes 6 to 9.
        if (new String(header).equals("ID3")) {
            //剔除音频MP3文件头
            rAAC.seek(6);
            byte[] size = new byte[4];
            rAAC.read(size);
            //因为第六位到第九位是该文件实际内容大小，所以需要用下面的公式获得
            int contentSize = (size[0] & 0x7F) << 21
                    | (size[1] & 0x7F) << 14
                    | (size[2] & 0x7F) << 7
                    | (size[3] & 0x7f);
            // Each size byte carries 7 bits: bytes 00 00 02 01 give 2 << 7 | 1 = 257, so the audio
            // starts at 257 + 10 = 267, past the 10-byte tag header too.
            rAAC.seek(contentSize + 10);
            byte[] buf = new byte[4096];
            int len;
            while ((len = rAAC.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            rAAC.close();
        } else {
            rAAC.seek(0);
            byte[] buf = new byte[4096];
            int len;
            while ((len = rAAC.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            fos.close();
            rAAC.close();
        }

        RandomAccessFile rMp;
        FileOutputStream rfos;
        rMp = new RandomAccessFile(fMp3Temp, "rw");
        byte[] end = new byte[3];
        // An ID3v1 tag fills the last 128 bytes and starts with TAG; when it is found, the copy
        // stops 128 bytes before the end.
        rMp.seek(rMp.length() - 128);
        rMp.read(end);
        if (new String(end).equals("TAG")) {
            //剔除音频MP3文件尾
            rfos = new FileOutputStream(friendlyMp3);
            rMp.seek(0);
            byte[] body = new byte[(int) (rMp.length() - 128)];
            rMp.read(body);
            rfos.write(body);
            rMp.close();
            rfos.close();
        } else {
            rfos = new FileOutputStream(friendlyMp3);
            rMp.seek(0);
            byte[] buf = new byte[4096];
            int len;
            while ((len = rMp.read(buf)) != -1) {
                rfos.write(buf, 0, len);
            }
            rMp.close();
            rfos.close();
        }

        // Both intermediate files are deleted, and only the "001" file's path goes back to
        // mergeRawMp3.
        FileUtil.deleteFile(fAAC);
        FileUtil.deleteFile(fMp3Temp);
        return friendlyMp3.getAbsolutePath();
    }
}
