/*
 * Short wrappers that start a Glide load tied to the given context and put the result into an
 * ImageView, with an optional placeholder and a circle crop or a caller-supplied transformation.
 */
package com.garvolix.mall.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    public static void setImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImage(Context context, ImageView imageView, String url, int placeholder) {
        // One resource serves three roles: placeholder while loading, error image on failure, and
        // fallback when url is null.
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }

    public static void setCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(RequestOptions.circleCropTransform().placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }

    public static void setImageTransform(Context context, ImageView imageView, String url,
                                         Transformation<Bitmap> transformation, int placeholder) {
        // The transformation, for example a GlideCornerTransform, runs on the decoded bitmap
        // before it is shown; the placeholder rules match setImage.
        Glide.with(context).load(url)
                .apply(RequestOptions.bitmapTransform(transformation).placeholder(placeholder).error(placeholder).fallback(placeholder))
                .into(imageView);
    }
}
