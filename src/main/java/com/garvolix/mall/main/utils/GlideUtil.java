package com.garvolix.mall.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    /**
     * Placeholders are handed to Glide as drawables: given a resource id, Glide's own loader
     * links against appcompat, which this app doesn't have (the JVM test host fails on it).
     */
    private static Drawable drawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }

    public static void setImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(drawable(context, placeholder)).error(drawable(context, placeholder)).fallback(drawable(context, placeholder)))
                .into(imageView);
    }

    public static void setCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(drawable(context, placeholder)).error(drawable(context, placeholder)).fallback(drawable(context, placeholder)))
                .into(imageView);
    }

    public static void setImageTransform(Context context, ImageView imageView, String url,
                                         Transformation<Bitmap> transformation, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(transformation).placeholder(drawable(context, placeholder)).error(drawable(context, placeholder)).fallback(drawable(context, placeholder)))
                .into(imageView);
    }
}
