/*
 * Keeps the last successful version check in a static field that isAudit and isHideHomeLottery
 * read. Both return false until check succeeds. check sends the version name and replaces the
 * stored data only on code 200, so a failure keeps any earlier result.
 */
package com.garvolix.mall.main.model;

import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 版本检查：后台告诉这个版本是否在审核中（审核中隐藏积分、抽奖等入口），以及是否隐藏抽奖入口。
 * 主页面启动时检查一次，结果保存在内存。
 */
public class VersionCheckModel extends BaseModel {

    /**
     * Static and shared by all callers. check writes it on the main thread.
     */
    private static DataBean sData;

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static boolean isAudit() {
        // Only 1 counts as true. Any other value, or no result yet, gives false.
        return sData != null && sData.isAudit == 1;
    }

    public static boolean isHideHomeLottery() {
        return sData != null && sData.isHideHomeLottery == 1;
    }

    public static void check() {
        BaseRetrofit.getApiService()
                .checkVersion(BaseApplication.getVersion())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<>(model -> sData = model.getData()));
    }

    /**
     * The fields are private yet read directly through sData, which the outer class is allowed to
     * do. Gson fills them by reflection.
     */
    public static class DataBean {
        private int isAudit;
        private int isHideHomeLottery;
    }
}
