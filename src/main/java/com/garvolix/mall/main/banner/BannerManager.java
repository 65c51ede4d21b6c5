/*
 * Caches one startup ad across launches. The config is kept as JSON in the private "banner"
 * preferences, and the media is kept in the app files directory. getStartupBannerModel returns
 * what an earlier launch cached, and it also starts a background refresh, so a newly fetched ad
 * first shows on the next launch. The refresh downloads the media before it saves the config.
 * Callers then read getStartupBannerImage or getStartupVideoUri, depending on the returned type.
 */
package com.garvolix.mall.main.banner;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.model.AdAlertViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 启动广告：每次启动显示已缓存的广告（配置 + 图片/视频文件），同时向后台取最新配置，
 * 下载好素材后缓存，供下次启动使用。后台没有广告时清掉缓存。
 */
public class BannerManager {

    /**
     * Preference key for the config JSON. Removing this key is how an ad is dropped.
     */
    private static final String KEY_STARTUP = "STARTUP_AD";
    private static BannerManager sInstance;

    private final Context mContext;

    private BannerManager(Context context) {
        mContext = context;
    }

    /**
     * A new instance is built whenever a different application context arrives, so the held
     * context is always the one from the latest call.
     */
    public static synchronized BannerManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new BannerManager(app);
        }
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences("banner", Context.MODE_PRIVATE);
    }

    /**
     * Type 2 maps to the video file. Any other type, including 0 from a missing field, maps to the
     * image file.
     */
    private File mediaFile(int type) {
        return new File(mContext.getFilesDir(), type == 2 ? "startup_ad.mp4" : "startup_ad.img");
    }

    /**
     * 已缓存的启动广告，没有时为 null；同时为下次启动取最新配置
     */
    public AdAlertViewModel.DataBean getStartupBannerModel() {
        // Read before the refresh starts, so this call returns the earlier cached ad even if the
        // refresh finishes quickly.
        String json = prefs().getString(KEY_STARTUP, null);
        updateStartupBanner();
        return json == null ? null : BaseApplication.getGson().fromJson(json, AdAlertViewModel.DataBean.class);
    }

    public Bitmap getStartupBannerImage() {
        // decodeFile returns null when the file is missing or cannot be decoded, so callers must
        // handle null.
        return BitmapFactory.decodeFile(mediaFile(1).getAbsolutePath());
    }

    /**
     * Only builds the path. The file may not exist.
     */
    public String getStartupVideoUri() {
        return mediaFile(2).getAbsolutePath();
    }

    /**
     * 取最新配置并下载素材（后台线程），成功后才写入缓存
     */
    private void updateStartupBanner() {
        // Subscribed on the io scheduler with no observeOn, so the download and the commits run
        // off the main thread.
        BaseRetrofit.getApiService().getStartupAd()
                .subscribeOn(Schedulers.io())
                .subscribe(model -> {
                    AdAlertViewModel.DataBean data = model.getData();
                    // A non-200 answer leaves the cache as it is.
                    if (model.getCode() != 200) {
                        return;
                    }
                    if (data == null) {
                        // Only the config is removed, so the next getStartupBannerModel returns
                        // null.
                        prefs().edit().remove(KEY_STARTUP).commit();
                        return;
                    }
                    // If download throws, the commit below is skipped and printStackTrace gets the
                    // error, so the old config stays.
                    download(data.getType() == 2 ? data.getVideo() : data.getPic(), mediaFile(data.getType()));
                    prefs().edit().putString(KEY_STARTUP, BaseApplication.getGson().toJson(data)).commit();
                }, Throwable::printStackTrace);
    }

    private static void download(String url, File file) throws Exception {
        // The body is written to a .part file and renamed only after a full copy, so a broken
        // download never sits under the final name.
        File part = new File(file.getPath() + ".part");
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IllegalStateException("download failed: " + response.code());
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
        }
        // A failed rename throws, so the caller saves no config.
        if (!part.renameTo(file)) {
            throw new IllegalStateException("cannot save " + file);
        }
    }
}
