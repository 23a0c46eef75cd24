package com.cyrabex.base.lib.utils;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.commons.compress.archivers.ArchiveException;
import org.apache.commons.compress.archivers.ArchiveInputStream;
import org.apache.commons.compress.archivers.ArchiveStreamFactory;
import org.apache.commons.compress.archivers.tar.TarArchiveEntry;

/** 和File相关的操作的工具类 */
public class FileUtil {

    /**
     * the method should call in another thread for the storage usually need response for a long time
     *
     * @param dirPath : the storage dir name
     * @return true : create the file success, false: create the file failed
     */
    public static boolean createDirIfNotExist(String dirPath) {
        boolean exists = false;

        if (TextUtils.isEmpty(dirPath)) {
            NearLogger.e("the dirPath must not be null.");
        } else {
            File dir = new File(dirPath);

            if (!dir.exists()) {
                exists = dir.mkdirs();
            } else {
                exists = true;
            }
        }

        return exists;
    }

    /**
     * the method should call in another thread for the storage usually need response for a long time
     *
     * @return true : create the file success, false: create the file failed
     */
    public static boolean createFileIfNotExist(File file) {
        boolean result = false;

        // A bare name has no parent, so getParent() is null and the call below rejects it.
        if (file == null) {
            NearLogger.e("the file must not be null.");
        } else {
            result = createFileIfNotExist(file.getParent(), file.getName());
        }

        return result;
    }

    /**
     * the method should call in another thread for the storage usually need response for a long time
     *
     * @param dirPath: the storage path
     * @param fileName: the storage file name
     * @return true : create the file success, false: create the file failed
     */
    public static boolean createFileIfNotExist(String dirPath, String fileName) {
        boolean exists = false;

        if (TextUtils.isEmpty(dirPath) || TextUtils.isEmpty(fileName)) {
            NearLogger.e("params error: dir is %s, fileName is %s.", dirPath, fileName);
        } else {
            File file = new File(dirPath, fileName);
            if (file.exists()) {
                exists = true;
            } else {
                // Parent directories must exist, or createNewFile throws an IOException.
                exists = createDirIfNotExist(dirPath);

                if (!exists) {
                    NearLogger.e("create directory '%s' filed.", dirPath);
                } else {
                    try {
                        // Returns false if the file appeared after the exists() check above.
                        exists = file.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                        NearLogger.e(e, "create file '%s' error.", fileName);
                    }
                }
            }
        }

        return exists;
    }

    public static boolean isFileExist(String fileName) {
        File file = new File(fileName);
        return file.exists();
    }

    /**
     * the method should call in another thread for the storage usually need response for a long time
     *
     * @param dirPath: the storage path
     * @param fileName: the storage photoName name
     * @return return the file object.
     * @throws IOException
     */
    public static File writeBitmap2Disk(Bitmap bitmap, String dirPath, String fileName)
            throws IOException {
        File file = null;
        FileOutputStream out = null;

        file = new File(dirPath, fileName);

        try {
            out = new FileOutputStream(file);
            // Quality 100, the maximum. The directory is not created here, so a missing dirPath
            // makes the stream constructor throw.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
        } finally {
            CloseUtils.closeIO(out);
        }

        return file;
    }

    /**
     * write a List<String></> to local disk, every element as a line. If the file not exist, you
     * need create the file first.
     *
     * @param data : List<String></> data
     * @param destFile : desc storage file.
     * @return true: the write disk operation is success, otherwise failed.
     * @throws IOException
     */
    public static boolean writeList2Disk(List<String> data, File destFile) throws IOException {
        boolean isSuccess = false;

        // The file must already exist. A null destFile throws instead of returning false.
        if (data == null || !destFile.exists()) {
            NearLogger.d("writeList2Disk method error, data is null or file is not exists.");
        } else {
            FileWriter fw = null;
            BufferedWriter writer = null;

            try {
                // Opened with append false, so previous contents are replaced.
                fw = new FileWriter(destFile, false);
                writer = new BufferedWriter(fw);

                for (String line : data) {
                    // A null element throws a NullPointerException. Every line, including the
                    // last, is followed by the platform line separator.
                    writer.write(line, 0, line.length());
                    writer.newLine();
                }

                writer.flush();

                isSuccess = true;
            } finally {
                CloseUtils.closeIO(writer, fw);
            }
        }

        return isSuccess;
    }

    /**
     * read the contents as a List<T></T> from local disk.If the file not exist, you need create the
     * file first.
     *
     * @param dirPath : the storage path
     * @param fileName : the storage filename
     * @return the lines of the file, empty if the file does not exist
     * @throws IOException
     */
    public static List<String> readListFromFile(String dirPath, String fileName)
            throws IOException {
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;
        List<String> listData = new ArrayList<String>();

        File file = new File(dirPath, fileName);

        // A missing file gives an empty list, not an exception.
        if (!file.exists()) {
            NearLogger.v("readListFromFile error, the file %s not exist.", file.getAbsoluteFile());
        } else {
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);

                String line = null;
                // readLine strips line terminators from each element.
                while ((line = bufferedReader.readLine()) != null) {
                    listData.add(line);
                }
            } finally {
                CloseUtils.closeIO(bufferedReader, fileReader);
            }
        }

        return listData;
    }

    /**
     * delete a file
     *
     * @param destFile: the file object
     */
    public static boolean deleteFile(File destFile) {
        // destFile must not be null. A missing file yields false, the same as a failed delete.
        if (destFile.exists()) {
            return destFile.delete();
        }
        return false;
    }

    /**
     * 递归删除目录下的所有文件及子目录下所有文件
     *
     * @param dir 将要删除的文件目录
     * @return boolean Returns "true" if all deletions were successful. If a deletion fails, the
     *     method stops attempting to delete and returns "false".
     */
    public static boolean deleteDir(File dir) {
        // Returns false for null or a missing path. listFiles() is null for a plain file, so a
        // file is simply deleted.
        boolean result = false;
        if (dir != null && dir.exists()) {
            try {
                File[] children = dir.listFiles();
                if (children != null) {
                    for (File f : children) {
                        boolean success = deleteDir(f);
                        // Stops at the first failure, so part of the tree may already be gone when
                        // false is returned.
                        if (!success) {
                            return result;
                        }
                    }
                }

                result = dir.delete();
            } catch (Exception e) {
                NearLogger.e(e, "delete file '%s' failed.", dir.getAbsolutePath());
            }
        }

        return result;
    }

    /**
     * write message to a file.
     *
     * @param destFile: the dest file
     * @param message: the message to write
     */
    public static void writeMsgToFile(File destFile, String message) throws IOException {
        // Always appends. A failed write (logged by writeToFile) is thrown as an IOException.
        if (!writeToFile(destFile, message, true)) {
            throw new IOException("write message to file '" + destFile + "' failed.");
        }
    }

    /**
     * write message to a file.
     *
     * @param destFile : the file to write
     * @param msg: the message to write
     * @param append: append message to File
     * @return true : write message to a file success, false write message to a file failed.
     */
    public static boolean writeToFile(File destFile, String msg, boolean append) {
        boolean isSuccess = false;

        // An empty message is treated as an error, so nothing is written and false is returned.
        if (destFile == null || TextUtils.isEmpty(msg)) {
            NearLogger.e("params error: the destFile is %s, content is %s", destFile, msg);
        } else if (createFileIfNotExist(destFile)) {
            FileOutputStream fos = null;
            // Encoded with the platform default charset.
            byte[] buff = msg.getBytes();

            try {
                fos = new FileOutputStream(destFile, append);
                fos.write(buff, 0, buff.length);
                isSuccess = true;
            } catch (IOException e) {
                NearLogger.e(e, "write '%s' to file '%s' failed.", destFile.getAbsolutePath(), msg);
            } finally {
                CloseUtils.closeIO(fos);
            }
        } else {
            NearLogger.e("create file '%s' failed.", destFile.getAbsolutePath());
        }

        return isSuccess;
    }

    public static String readFromFile(File srcFile) {
        String result = "";
        FileReader fileReader = null;
        BufferedReader bufferedReader = null;

        if (srcFile == null) {
            NearLogger.e("params error: the src file is null.");
        } else if (!srcFile.exists()) {
            NearLogger.e("the src file '%s' is nor exist.", srcFile.getAbsolutePath());
        } else {
            StringBuilder builder = new StringBuilder("");
            try {
                fileReader = new FileReader(srcFile);
                bufferedReader = new BufferedReader(fileReader);

                String line = null;
                // Lines are joined without separators, so "a\nb" comes back as "ab".
                while ((line = bufferedReader.readLine()) != null) {
                    builder.append(line);
                }
                result = builder.toString();

            } catch (IOException e) {
                NearLogger.e(e, "read content from file '%s' failed.", srcFile.getAbsolutePath());
            } finally {
                CloseUtils.closeIO(bufferedReader, fileReader);
            }
        }

        // An empty string is returned for a null, missing or unreadable file, the same as for an
        // empty file.
        return result;
    }

    /**
     * the InputStream as the file
     *
     * @param inputStream data source
     * @param storagePath storage file path
     * @return true: write the inputStream to the file success , otherwise is failed.
     */
    public static boolean writeInputStreamToFile(InputStream inputStream, String storagePath) {
        boolean isSuccess = false;

        FileOutputStream outputStream = null;
        if (inputStream == null || TextUtils.isEmpty(storagePath)) {
            NearLogger.e(
                    "params error: the inputStream is %s, the storagePath is %s.",
                    inputStream, storagePath);
        } else {

            File destFile = new File(storagePath);

            try {
                // Overwrites any existing file. The parent directory is not created here.
                outputStream = new FileOutputStream(destFile);

                // a fixed-size buffer, an empty one would never reach the end of the stream
                byte[] buffer = new byte[1024];
                int length = -1;

                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }

                // flush memory data to file
                outputStream.flush();

                isSuccess = true;
            } catch (IOException e) {
                NearLogger.e(e, "write input stream to file '%s' failed.", storagePath);
            } finally {
                // The caller's input stream is closed too, whether or not the copy succeeded.
                CloseUtils.closeIO(inputStream, outputStream);
            }
        }

        return isSuccess;
    }

    /**
     * 解压缩tar.gz文件
     *
     * @param srcFileName 将要解压缩的文件
     * @param destDir 解压缩destination路径
     * @return true : unTar file to file success, false : un tar file failed.
     */
    public static boolean unTarGzFile(String srcFileName, String destDir) {
        boolean result = false;

        if (TextUtils.isEmpty(srcFileName) || TextUtils.isEmpty(destDir)) {
            NearLogger.e("params error: srcFileName is %s, destDir is %s", srcFileName, destDir);
        } else {
            File desFile = new File(destDir);

            // The destination directory must exist or be creatable before extraction starts.
            if (!desFile.exists() && !desFile.mkdirs()) {
                NearLogger.e("make dir'%s' failed.", desFile.getAbsolutePath());
            } else {
                // Argument order differs from this method: extractTarGz takes the destination
                // first.
                result = extractTarGz(destDir, srcFileName);
            }
        }

        return result;
    }

    /**
     * 提取tar.gz文件
     *
     * @param destDir 指定提取到的目标文件夹
     * @param srcFileName 目标文件名
     */
    private static boolean extractTarGz(String destDir, String srcFileName) {
        BufferedInputStream tIn = null;
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(srcFileName);
            GZIPInputStream gIn = new GZIPInputStream(new BufferedInputStream(fileInputStream));
            ArchiveInputStream archiveInputStream =
                    new ArchiveStreamFactory().createArchiveInputStream("tar", gIn);
            tIn = new BufferedInputStream(archiveInputStream);
            // Canonicalised once, because isInsideDir compares against a canonical root for every
            // entry.
            String destRoot = new File(destDir).getCanonicalPath();
            for (TarArchiveEntry entry = (TarArchiveEntry) archiveInputStream.getNextEntry();
                    entry != null;
                    entry = (TarArchiveEntry) archiveInputStream.getNextEntry()) {
                String entryName = entry.getName();
                // Tar names always use "/", so they are split and rejoined with the platform
                // separator under destDir.
                String[] names = entryName.split("/");
                StringBuilder destName = new StringBuilder(destDir);
                for (String name : names) {
                    destName.append(File.separator).append(name);
                }

                // Runs before anything is created for the entry, so an entry resolving outside
                // destDir (e.g. "../x") aborts the whole extraction with false. Entries extracted
                // earlier stay on disk.
                if (!isInsideDir(destRoot, new File(destName.toString()))) {
                    NearLogger.e("entry '%s' is outside of '%s'.", entryName, destDir);
                    return false;
                }

                // A name ending in "/" is a directory entry. Anything else is written as a file,
                // with its parent directories created as needed.
                if (!entryName.endsWith("/")) {
                    File targetFile = new File(destName.toString());
                    if (!createFileIfNotExist(targetFile)) {
                        return false;
                    }
                    BufferedOutputStream bos =
                            new BufferedOutputStream(new FileOutputStream(targetFile));
                    int i;
                    // tIn reads through the archive stream, which returns -1 at the end of the
                    // current entry. Each file therefore gets only its own bytes.
                    try {
                        while ((i = tIn.read()) != -1) {
                            bos.write(i);
                        }
                        bos.flush();
                    } finally {
                        bos.close();
                    }
                } else {
                    createDirIfNotExist(destName.toString());
                }
            }
        } catch (IOException | ArchiveException e) {
            NearLogger.e(e, "unzipOarFile '%s' failed.", srcFileName);
            return false;
        } finally {
            // Closing the outermost wrapper closes the tar, gzip and file streams beneath it; the
            // file stream is closed on its own when a wrapper failed to open.
            CloseUtils.closeIO(tIn, fileInputStream);
        }

        return true;
    }

    /**
     * Both sides are canonical, so ".." segments and symlinks are resolved before comparing. The
     * separator is appended so that a sibling sharing the prefix is rejected: with destRoot
     * "/data/out", "/data/out2/a" fails while "/data/out/a" passes.
     */
    private static boolean isInsideDir(String canonicalDir, File file) throws IOException {
        String path = file.getCanonicalPath();
        String prefix =
                canonicalDir.endsWith(File.separator) ? canonicalDir : canonicalDir + File.separator;
        return path.equals(canonicalDir) || path.startsWith(prefix);
    }

}
