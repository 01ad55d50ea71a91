/*
 * Clears and measures cached data. clearCache empties the image loader's disk and memory caches.
 * getCacheSize sums the external cache directory recursively and formats the byte count.
 */
package com.oblavik.app.utils;

import android.content.Context;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.math.BigDecimal;

public class DataCleanManager {

    public static void clearCache(Context context, boolean show){
        ImageLoader.getInstance().clearDiscCache();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        if(show)
        Toast.makeText(context,"清除成功",Toast.LENGTH_SHORT).show();
    }

    /**
     * Converts bytes to text with two decimals rounded half up. Below 1 GB it uses MB, so 524288
     * gives 0.50MB; below 1 TB it uses GB, so 1610612736 gives 1.50GB; otherwise it uses TB.
     */
    public static String  getFormatSize(double size) {
        double megaByte = size/1024/1024;
        double gigaByte = megaByte/1024;

        String unit = "MB";
        String result = "";

        if (gigaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(megaByte));
            result = result1.setScale(2, BigDecimal.ROUND_HALF_UP)
                    .toPlainString() + unit;
        }else {
            double teraBytes = gigaByte/1024;
            if (teraBytes < 1) {
                unit = "GB";
                BigDecimal result2 = new BigDecimal(Double.toString(gigaByte));
                result = result2.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + unit;
            }else {
                unit = "TB";
                BigDecimal result3 = new BigDecimal(teraBytes);
                result = result3.setScale(2, BigDecimal.ROUND_HALF_UP)
                        .toPlainString() + unit;
            }
        }
        return result;
    }

    public static String getCacheSize(Context context) throws Exception{
        // getExternalCacheDir can return null when external storage is unavailable. That null then
        // fails inside getFolderSize, is caught there, and the result is "0.00MB".
        return getFormatSize(getFolderSize(context.getExternalCacheDir()));
    }
    public static long getFolderSize(File file) throws Exception {
        long size = 0;
        try {
            // listFiles returns null for a non-directory or an I/O error. The exception that
            // follows is caught, and the size counted so far for this folder is returned.
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);
                } else {
                    size = size + fileList[i].length();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return size;
    }
}
