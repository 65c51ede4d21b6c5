/*
 * Resolves a Uri to a local file path. File Uris and Uris without a scheme return their path.
 * Content Uris first try the MediaStore DATA column and otherwise copy the stream into a new file
 * in the app cache directory.
 */
package com.garvolix.mall.main.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    /**
     * Uri 对应的文件路径：file:// 直接取路径；content:// 先查 DATA 列，查不到时复制到缓存目录
     */
    public static String getRealFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (uri.getScheme() == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null)) {
            // Errors from the query, such as a provider without a DATA column, are caught and
            // logged, so the copy fallback below still runs.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                if (index > -1 && cursor.getString(index) != null) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Each fallback call creates a new file named with the current millisecond; this method
        // does not delete it.
        File file = new File(context.getCacheDir(), "upload_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open or copy the stream, including a null input stream, returns null
            // instead of a path.
            return null;
        }
        return file.getAbsolutePath();
    }
}
