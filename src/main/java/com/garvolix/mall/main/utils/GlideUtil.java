package com.garvolix.mall.main.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.request.RequestOptions;

public class GlideUtil {

    public static void setImage(Context context, ImageView imageView, String url) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void setImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(placeholder(new RequestOptions(), placeholder))
                .into(imageView);
    }

    public static void setCircleImage(Context context, ImageView imageView, String url, int placeholder) {
        Glide.with(context).load(url)
                .apply(placeholder(RequestOptions.circleCropTransform(), placeholder))
                .into(imageView);
    }

    public static void setImageTransform(Context context, ImageView imageView, String url,
                                         Transformation<Bitmap> transformation, int placeholder) {
        Glide.with(context).load(url)
                .apply(placeholder(RequestOptions.bitmapTransform(transformation), placeholder))
                .into(imageView);
    }

    // 占位图按 Drawable 交给 Glide：按资源 id 加载要用到 appcompat，本程序不带它
    private static RequestOptions placeholder(RequestOptions options, int placeholder) {
        Drawable drawable = ResourceUtils.hcDrawable(placeholder);
        return options.placeholder(drawable).error(drawable).fallback(drawable);
    }
}
