/*
 * Holds the login response and the session state around it: the token is kept in SharedPreferences
 * under TOKEN, and the last response in the static sUserInfo. login calls the API on an IO thread
 * and handles the result on the main thread. On code 200 it stores the token and login type and
 * caches the model before passing it on to the callback. getToken and isLogined read only the
 * stored token; logout clears the token and the cached model.
 */
package com.garvolix.mall.my.model;

import android.content.Context;

import com.garvolix.mall.main.base.BaseApplication;
import com.garvolix.mall.main.base.BaseRetrofit;
import com.garvolix.mall.main.base.BaseSubscriber;
import com.garvolix.mall.main.impl.BaseHttpCallBack;
import com.garvolix.mall.main.model.BaseModel;
import com.google.gson.JsonElement;

import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class UserInfoModel extends BaseModel {

    /**
     * Memory only: it is null in a new process even when a token is stored, until login or
     * setUserInfo sets it.
     */
    private static UserInfoModel sUserInfo;

    private DataBean data;

    @Override
    public DataBean getData() {
        return data;
    }

    public static UserInfoModel getUserInfo() {
        // Null before a successful login or setUserInfo in this process, and after logout.
        return sUserInfo;
    }

    public static void setUserInfo(UserInfoModel userInfo) {
        sUserInfo = userInfo;
    }

    public static String getToken() {
        // Null when no token is stored, which is what isLogined tests.
        return BaseApplication.getSpUtil().getString("TOKEN", null);
    }

    public static boolean isLogined(Context context) {
        // A stored token alone counts as logged in, whether or not sUserInfo is set.
        return getToken() != null;
    }

    public static void logout() {
        // LAST_LOGIN_TYPE stays in place; apply writes to disk in the background, but later reads
        // in this process already see the token removed.
        BaseApplication.getSpUtil().edit().remove("TOKEN").apply();
        sUserInfo = null;
    }

    public static void login(Context context, int type, String pushToken, String mobile, String code,
                             BaseHttpCallBack<UserInfoModel> callBack) {
        BaseRetrofit.getApiService()
                .login(type, pushToken, mobile, code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber<UserInfoModel>(callBack) {
                    @Override
                    public void onNext(UserInfoModel model) {
                        // Only code 200 changes state; any other code still reaches the callback
                        // through super.onNext, but nothing is stored.
                        if (model.getCode() == 200) {
                            // Saving runs before super.onNext, so the callback already sees
                            // isLogined true and getUserInfo set. A 200 response must carry data,
                            // or getData().getToken() throws NullPointerException.
                            BaseApplication.getSpUtil().edit()
                                    .putString("TOKEN", model.getData().getToken())
                                    .putInt("LAST_LOGIN_TYPE", type)
                                    .apply();
                            sUserInfo = model;
                        }
                        super.onNext(model);
                    }
                });
    }

    /**
     * Payload of the login and user responses; Gson fills the fields from matching JSON keys.
     */
    public static class DataBean {
        private String token;
        private UserInfoBean userInfo;
        // before 1.2.0 each element is a menu row, from 1.2.0 on an array of rows
        private List<JsonElement> footList;
        private int feedBackRead;

        public String getToken() {
            return token;
        }

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        /**
         * Shortcut that returns null when userInfo is missing, instead of throwing.
         */
        public String getAvatar() {
            return userInfo == null ? null : userInfo.getAvatar();
        }

        /**
         * Rows stay as raw JsonElement, so each caller decides how to parse them, for example into
         * FootListBean.
         */
        public List<JsonElement> getFootList() {
            return footList;
        }

        public int getFeedBackRead() {
            return feedBackRead;
        }

        /**
         * Profile fields and counters for the user; an int that the JSON omits stays 0.
         */
        public static class UserInfoBean {
            private String name;
            private String avatar;
            private int collect;
            private int footprint;
            private int point;
            private int coupon;
            private int noPay;
            private int sendGoods;
            private int takeGoods;

            public String getName() {
                return name;
            }

            public String getAvatar() {
                return avatar;
            }

            public int getCollect() {
                return collect;
            }

            public int getFootprint() {
                return footprint;
            }

            public int getPoint() {
                return point;
            }

            public int getCoupon() {
                return coupon;
            }

            public int getNoPay() {
                return noPay;
            }

            public int getSendGoods() {
                return sendGoods;
            }

            public int getTakeGoods() {
                return takeGoods;
            }
        }

        /**
         * One menu row; clickType and clickValue have the same types as the arguments of
         * ActivityJumpUtils.jump(context, clickType, clickValue, needFinish).
         */
        public static class FootListBean {
            private String name;
            private String pic;
            private String tag;
            private int clickType;
            private String clickValue;

            public String getName() {
                return name;
            }

            public String getPic() {
                return pic;
            }

            public String getTag() {
                return tag;
            }

            public int getClickType() {
                return clickType;
            }

            public String getClickValue() {
                return clickValue;
            }
        }
    }
}
