/*
 * Locates the app's cache, file and public media folders, measures and empties the cache, and
 * formats byte counts as text. Every cache path is built on getCachePath, which prefers the
 * external cache directory and falls back to the internal one; the named subfolders svga, music,
 * okhttp, video and image hang off it. getTotalCacheSize walks the cache tree with getFolderSize,
 * skipping the svga and okhttp folders, and formats the sum with getFormatSize. clearAllCache
 * empties the same tree with deleteDir, those folders included. The get…File methods return new
 * timestamped paths for images and videos without creating the files.
 */
package com.renlevio.transport.base.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StorageUtil {
    /**
     * 100 MiB, which is 104,857,600 bytes; the next constant is 20 MiB, which is 20,971,520 bytes.
     */
    private static final long THRESHOLD_WARNING_SPACE = 100 * 1024 * 1024;
    static final long THRESHOLD_MIN_SPCAE = 20 * 1024 * 1024;

    /**
     * Binary multiples: K is 1024 bytes and M is 1,048,576 bytes.
     */
    public static final long K = 1024;
    public static final long M = K * K;

    /**
     * 获得缓存数据大小
     */
    public static String getTotalCacheSize(Context context) {
        long cacheSize = 0;
        File filesDir = new File(getCachePath(context));

        // Counts only the folder's contents, and excluded subfolders add nothing.
        cacheSize += StorageUtil.getFolderSize(filesDir);
        return getFormatSize(cacheSize);
    }

    /**
     * 清空所有缓存数据
     */
    public static void clearAllCache(Context context) {
        File file = new File(getCachePath(context));
        // Deletes the contents but keeps the cache root itself, because deleteDir never deletes
        // the dir it is given.
        if (file.isDirectory()) {
            deleteDir(file);
        }
    }

    /**
     * Recursively deletes everything under dir but not dir itself. It returns true in every case,
     * including a missing dir, one that cannot be listed, or files that fail to delete.
     */
    public static boolean deleteDir(File dir) {
        if (!dir.exists()) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return true;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDir(file);
                // Runs after the recursive call so the subfolder is already empty, because
                // File.delete fails on a non-empty directory.
                file.delete(); // 删除空文件夹
            } else {
                if (file.exists()) {
                    file.delete();
                }
            }
        }
        return true;
    }

    /**
     * 获取指定文件夹内所有文件大小的和
     *
     * @param file file
     * @return size
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            if (fileList != null) {
                for (int i = 0; i < fileList.length; i++) {
                    // 如果下面还有文件
                    if (fileList[i].isDirectory()) {
                        // The name check runs at every level of the recursion, so any folder named
                        // svga or okhttp is skipped wherever it sits.
                        if ("svga".equals(fileList[i].getName()) || "okhttp".equals(fileList[i].getName())) {
                            continue;
                        }
                        size = size + getFolderSize(fileList[i]);

                    } else {
                        size = size + fileList[i].length();
                    }
                }
            }
        } catch (Exception e) {
            // An exception stops the walk, and the bytes counted so far are returned.
            e.printStackTrace();
        }
        return size;
    }




    public static String formatSize(long sizeBytes) {
        // Zero or negative sizes return a bare "0" with no unit; log10 of zero would be undefined.
        if(sizeBytes<=0){
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};

        // depth is the floor of the base-1024 logarithm and picks the unit. For example, 1,536,000
        // bytes has a log10 of about 6.19; dividing by about 3.01 gives 2.06, so depth is 2. Then
        // 1,536,000 / 1,048,576 ≈ 1.46, which is formatted with one decimal as "1.5 MB".
        int depth = (int)(Math.log10((double)sizeBytes) / Math.log10(1024.0D));
        return (new DecimalFormat("#,##0.#")).format((double)sizeBytes / Math.pow(1024.0D, (double)depth)) + " " + units[depth];
    }
    /**
     * 转换文件大小,指定转换的类型
     */
    public static String getFormatSize(double fileSize) {

        // Each step divides by 1024 and returns at the first unit whose next larger unit would be
        // below 1, rounded half-up to two decimals. For example, 3,145,728 bytes gives 3072 KB,
        // then 3 MB, then a GB value below 1, so the result is "3.00MB". Anything under 1024 bytes
        // returns "0K".
        double kiloByte = fileSize / 1024;
        if (kiloByte < 1) {
            return "0K";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            // Going through Double.toString gives BigDecimal the short decimal form of the double
            // rather than its exact binary expansion before rounding.
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));

            return result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()
                + "TB";
    }

    public static String getDownloadImagePath(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
    }
    public static String getDownloadVideoPath(){
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).getAbsolutePath();
    }
    public static String getSvgaCache(Context context) {
        return getCachePath(context)+ "/svga";
    }
    public static String getMusicCache(Context context) {
        return getCachePath(context)+ "/music";
    }

    public static String getFilePath(Context context,String name){
        File file = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) { // 如果有SD卡根据需求自行添加相应配置权限
            file = context.getExternalFilesDir(name);
        }
        if (file == null) { // 没有SD卡或者上面更新路径有问题，则使用内置空间来保存位置
            // getFileStreamPath only builds a path under the internal files directory; unlike
            // getExternalFilesDir, it creates nothing.
            file = context.getFileStreamPath(name);
        }
        return file.getAbsolutePath();
    }
    public static String getHttpCahce(Context context){
        return getCachePath(context)+ "/okhttp";
    }

    public static String getVideoCachePath(Context context) {
        String path = getCachePath(context)+ "/video";
        File outFile = new File(path);
        // mkdirs also creates missing parents, so the folder exists on return unless creation
        // fails.
        if (!outFile.exists()){
           outFile.mkdirs();
        }
        return path;
    }
    public static String getImageCachePath(Context context) {
        String path = getCachePath(context)+ "/image";
        File outFile = new File(path);
        if (!outFile.exists()){
            outFile.mkdirs();
        }
        return path;
    }

    public static File getDownloadImageFile(){
        String path = getDownloadImagePath();
        File outFile = new File(path);
        if (!outFile.exists()){
            // mkdir creates only the last folder, so it does nothing if the parent is missing.
            outFile.mkdir();
        }
        String timeStamp ;
        // Names have one-second resolution, so two calls within the same second return the same
        // path. The File is only a path; nothing is created on disk.
        SimpleDateFormat  tempDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        timeStamp = tempDate.format(new Date());
        return  new File(path, timeStamp+".jpg");
    }
    public static File getImageCacheFile(Context context){
        String path = getImageCachePath(context);
        File outFile = new File(path);
        if (!outFile.exists()){
            outFile.mkdir();
        }
        String timeStamp ;
        SimpleDateFormat  tempDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        timeStamp = tempDate.format(new Date());
        return  new File(path, timeStamp+".jpg");
    }
    public static File getDownloadVideoFile(){
        String path = getDownloadVideoPath();
        File outFile = new File(path);
        if (!outFile.exists()){
            outFile.mkdir();
        }
        String timeStamp ;
        SimpleDateFormat  tempDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        timeStamp = tempDate.format(new Date());
        return  new File(path, timeStamp+".mp4");
    }
    public static File getVideoCacheFile(Context context){
        String path = getVideoCachePath(context);
        File outFile = new File(path);
        if (!outFile.exists()){
            outFile.mkdir();
        }
        String timeStamp ;
        SimpleDateFormat  tempDate = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        timeStamp = tempDate.format(new Date());
        return  new File(path, timeStamp+".mp4");
    }


    /**
     * 获取缓存路径
     */
    private static String getCachePath(Context context) {
        // Any failure getting the external cache dir, including the canonical-path lookup, leaves
        // cachePath null, so the internal cache dir is used.
        String cachePath = null;
        try {
            if (context.getExternalCacheDir() != null) {
                cachePath = context.getExternalCacheDir().getCanonicalPath();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(cachePath)) {
            return context.getCacheDir().getPath();
        }
        return cachePath;
    }
    /**
     * 判断无效的视频文件
     * */
    public static boolean isInvalidVideoFile(String childName){
        // Tests the extension without regard to case: returns true for names ending in .3gp or
        // .mp4, such as "Clip.MP4", and false otherwise.
        return childName.toLowerCase().endsWith(".3gp") || childName.toLowerCase().endsWith(".mp4");
    }


}
