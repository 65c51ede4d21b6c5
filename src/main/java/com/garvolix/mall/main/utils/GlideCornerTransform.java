package com.garvolix.mall.main.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import me.jessyan.autosize.utils.AutoSizeUtils;

/**
 * 居中裁剪并把四角切成 radius dp 的圆角
 */
public class GlideCornerTransform extends BitmapTransformation {

    private final int mRadius;

    public GlideCornerTransform(Context context, float radius) {
        mRadius = AutoSizeUtils.dp2px(context, radius);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
        return mRadius > 0 ? TransformationUtils.roundedCorners(pool, cropped, mRadius) : cropped;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(("GlideCornerTransform" + mRadius).getBytes());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideCornerTransform && ((GlideCornerTransform) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        return ("GlideCornerTransform" + mRadius).hashCode();
    }
}
