/*
 * Manages the update-package download folder. A package is marked as downloaded by an empty flag
 * file named ".downloaded_" plus the package's file name, and a package counts as downloaded only
 * when both the flag and the package exist. The class also clears the flags or the folder's
 * content and computes a file's MD5. The folder path comes from GyyxSdkBaseAdapter.mContext, so
 * that context must be set before any path method runs.
 */
package cn.mividor.extension.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

import cn.mividor.extension.common.GyyxSdkBaseAdapter;

/**
 * 更新包下载目录与下载完成标识
 */
public class FileUtil {

    private static final String DOWNLOADED_FLAG = ".downloaded_";
    private static FileUtil instance;

    public static synchronized FileUtil getInstanse() {
        if (instance == null) {
            instance = new FileUtil();
        }
        return instance;
    }

    /**
     * 下载目录：应用自己的外部文件目录，不需要存储权限
     */
    public static String getDownloadFilePath() {
        File dir = GyyxSdkBaseAdapter.mContext.getExternalFilesDir("gyyx_download");
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /**
     * url 最后一个 / 之后的文件名
     */
    public static String getFileNameByEndString(String url) {
        // For example, ".../pkg/game.apk" gives "game.apk". With no slash, lastIndexOf returns -1,
        // so the whole string comes back.
        return url.substring(url.lastIndexOf('/') + 1);
    }

    /**
     * A package file without its flag, for example one whose download never finished, counts as
     * not downloaded.
     */
    public static boolean checkApkIsDownloaded(String fileName) {
        return new File(getDownloadFilePath(), DOWNLOADED_FLAG + fileName).exists()
                && new File(getDownloadFilePath(), fileName).exists();
    }

    public static void recordApkIsDownloaded(String fileName) {
        try {
            // createNewFile just returns false when the flag already exists, and any other failure
            // is only logged.
            new File(getDownloadFilePath(), DOWNLOADED_FLAG + fileName).createNewFile();
        } catch (Exception e) {
            LogUtil.e("FileUtil recordApkIsDownloaded:" + e);
        }
    }

    public static void deleteFlagForApkIsDownloaded() {
        File[] files = new File(getDownloadFilePath()).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().startsWith(DOWNLOADED_FLAG)) {
                file.delete();
            }
        }
    }

    /**
     * 清空目录：删除其中的文件和子目录，目录本身保留
     */
    public static void deleteAllFilesOfDir(File path) {
        // listFiles returns null for a plain file, which ends the recursion there.
        File[] files = path.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are emptied before their own delete, because File.delete fails on a
            // directory that is not empty.
            deleteAllFilesOfDir(file);
            file.delete();
        }
    }

    public static String getMd5ByFile(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                // Each digest byte becomes two lowercase hex digits, giving 32 characters. Any
                // read error makes the method return an empty string instead.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
