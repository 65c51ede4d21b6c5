/*
 * Converts a Drawable to a Bitmap, and writes a Bitmap as a PNG into the shared image collection
 * through MediaStore, showing a toast with the result.
 */
package com.garvolix.mall.main.utils;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.garvolix.mall.R;

import java.io.OutputStream;

public class ImageUtil {

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // A BitmapDrawable's bitmap is returned directly, with no drawing into a new bitmap.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Intrinsic size is -1 for drawables without one, such as a ColorDrawable, and
        // createBitmap rejects sizes below 1, so each side is clamped to at least 1 px.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 保存到相册（MediaStore），并提示结果
     */
    public static boolean saveImageToGallery(Context context, Bitmap bitmap) {
        ContentValues values = new ContentValues();
        // Display name is invoice_, then the current millisecond, then .png.
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "invoice_" + System.currentTimeMillis() + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // insert returns null if the row cannot be created; saved then stays false and only the
        // failure toast is shown.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        boolean saved = false;
        if (uri != null) {
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                // PNG is lossless, so the quality value 100 has no effect; compress returns false
                // if encoding fails.
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // A toast is shown on success and on failure, so callers need not show their own.
        ToastUtil.showToastByIOS(context, ResourceUtils.hcString(saved ? R.string.save_success : R.string.fail));
        return saved;
    }
}
