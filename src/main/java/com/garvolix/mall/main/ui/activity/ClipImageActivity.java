/*
 * Shows a square crop of an image given by Uri, at most MAX_SIZE pixels a side, and returns it as
 * a cached JPEG. onCreate decodes and crops once into mClip, and closes with a failure toast if
 * that fails. Confirming writes mClip to the cache dir and sets RESULT_OK with the file Uri.
 * Cancel or back finishes with no result set.
 */
package com.garvolix.mall.main.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.main.utils.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/** Crops the centre square of getData(); confirming saves it and returns its file Uri. */
public class ClipImageActivity extends BaseActivity {

    private static final int MAX_SIZE = 400;

    /**
     * Set in onCreate and used by save. The buttons are wired only when it is non-null.
     */
    private Bitmap mClip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        mClip = clip(getIntent().getData());
        if (mClip == null) {
            ToastUtil.showLoadFailure(mContext, ResourceUtils.hcString(R.string.clip_fail));
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.clip_iv)).setImageBitmap(mClip);
        findViewById(R.id.clip_btn_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.clip_btn_confirm).setOnClickListener(v -> save());
    }

    private Bitmap clip(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the dimensions, so the full image is never loaded just to
            // measure it.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int side = Math.min(options.outWidth, options.outHeight);
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles while halving once more would still leave at least MAX_SIZE.
            // E.g. a 3000 pixel short side: 3000/2=1500 gives 2, 3000/4=750 gives 4, and
            // 3000/8=375 stops, so inSampleSize is 4 and about 750 pixels are decoded.
            while (side / (options.inSampleSize * 2) >= MAX_SIZE) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap;
            try (InputStream in = getContentResolver().openInputStream(uri)) {
                bitmap = BitmapFactory.decodeStream(in, null, options);
            }
            if (bitmap == null) {
                return null;
            }
            // The decoded size may differ from side/inSampleSize, so the square is measured again
            // from the actual bitmap.
            side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
            // Continuing the example, the 750 pixel square is scaled down to 400. A square at or
            // below MAX_SIZE is kept as is, so small images are never enlarged.
            return side > MAX_SIZE ? Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true) : square;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void save() {
        File dir = new File(getCacheDir(), "clip");
        dir.mkdirs();
        // A timestamped name gives each confirm its own file.
        File file = new File(dir, "clip_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            mClip.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            ToastUtil.showLoadFailure(mContext, ResourceUtils.hcString(R.string.clip_fail));
            return;
        }
        setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        finish();
    }
}
