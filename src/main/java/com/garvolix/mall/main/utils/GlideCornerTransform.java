/*
 * Glide transformation that center-crops to the target size, then paints the crop through a
 * BitmapShader inside a rounded-rect Path, so chosen corners stay square. The radius is converted
 * from dp to px once, in the constructor. The px radius and the four corner flags make up both the
 * disk cache key and equals, so Glide treats each combination as a distinct transformation.
 */
package com.garvolix.mall.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;
import java.util.Arrays;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 居中裁剪并把四角切成 radius dp 的圆角（setExceptCorner 指定的角除外）
 */
public class GlideCornerTransform extends BitmapTransformation {

    /**
     * Radius in px after dp2px; zero or below makes transform return the plain center crop.
     */
    private final int mRadius;
    // 不切圆角的角：左上、右上、左下、右下
    private final boolean[] mExcept = new boolean[4];

    public GlideCornerTransform(Context context, float radius) {
        mRadius = AutoSizeUtils.dp2px(context, radius);
    }

    /**
     * 为 true 的角保持直角
     */
    public void setExceptCorner(boolean leftTop, boolean rightTop, boolean leftBottom, boolean rightBottom) {
        // Set the flags before the transform is given to a request, because the cache key and
        // equals read them whenever Glide uses the transform.
        mExcept[0] = leftTop;
        mExcept[1] = rightTop;
        mExcept[2] = leftBottom;
        mExcept[3] = rightBottom;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        if (mRadius <= 0) {
            return cropped;
        }
        // ARGB_8888 keeps an alpha channel, so the area outside the path can stay transparent.
        Bitmap out = pool.get(cropped.getWidth(), cropped.getHeight(), Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(cropped, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        float[] radii = new float[8];
        // radii 顺序：左上、右上、右下、左下
        int[] corners = {0, 1, 3, 2};
        // Each path corner takes an x and y radius from the matching mExcept flag. Example:
        // setExceptCorner(false, false, true, true) with a 10 px radius gives radii
        // {10,10,10,10,0,0,0,0}, so both bottom corners stay square.
        for (int i = 0; i < 4; i++) {
            radii[i * 2] = radii[i * 2 + 1] = mExcept[corners[i]] ? 0 : mRadius;
        }
        Path path = new Path();
        path.addRoundRect(new RectF(0, 0, cropped.getWidth(), cropped.getHeight()), radii, Path.Direction.CW);
        new Canvas(out).drawPath(path, paint);
        return out;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Example key text for a 10 px radius with the bottom corners excepted:
        // "GlideCornerTransform10[false, false, true, true]".
        messageDigest.update(("GlideCornerTransform" + mRadius + Arrays.toString(mExcept)).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCornerTransform && ((GlideCornerTransform) o).mRadius == mRadius
                && Arrays.equals(((GlideCornerTransform) o).mExcept, mExcept);
    }

    @Override
    public int hashCode() {
        // Hashes the radius only; objects that are equal under equals share the radius, so their
        // hash codes still match.
        return ("GlideCornerTransform" + mRadius).hashCode();
    }
}
