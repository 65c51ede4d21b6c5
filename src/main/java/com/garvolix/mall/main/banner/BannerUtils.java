/*
 * Fills a LinearLayout with one tappable image per banner returned for a location. The request
 * runs off the main thread and the views are built on it. The layout stays hidden until a code 200
 * reply adds at least one view. Failures keep it hidden, because the callback leaves the default
 * error handlers empty.
 */
package com.garvolix.mall.main.banner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.model.BannerModel;
import com.garvolix.mall.main.utils.ActivityJumpUtils;
import com.garvolix.mall.main.utils.GlideUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import me.jessyan.autosize.utils.AutoSizeUtils;

public class BannerUtils {

    public static void initBannerView(Context context, int location, LinearLayout layout) {
        layout.setVisibility(View.GONE);
        BaseRetrofit.getApiService()
                .getBanners(location)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(model -> {
                    // Clears views from an earlier call, so calling again on the same layout
                    // replaces the banners instead of appending.
                    layout.removeAllViews();
                    for (BannerModel.DataBean banner : model.getData()) {
                        ImageView iv = new ImageView(context);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Each banner is full width and 100 dp tall with a 15 dp gap above,
                        // converted to pixels by AutoSizeUtils.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                AutoSizeUtils.dp2px(context, 100));
                        lp.topMargin = AutoSizeUtils.dp2px(context, 15);
                        layout.addView(iv, lp);
                        GlideUtil.setImage(context, iv, banner.getPic());
                        // The listener captures this banner's own clickType and clickValue.
                        iv.setOnClickListener(v -> ActivityJumpUtils.jump(context, banner.getClickType(), banner.getClickValue(), false));
                    }
                    // An empty list leaves the layout gone.
                    layout.setVisibility(layout.getChildCount() > 0 ? View.VISIBLE : View.GONE);
                }));
    }
}
