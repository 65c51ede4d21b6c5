package com.garvolix.mall.main.base;

import com.garvolix.mall.main.model.AdAlertViewModel;
import com.garvolix.mall.main.model.BannerModel;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.VersionCheckModel;
import com.garvolix.mall.my.model.UserInfoModel;

import io.reactivex.Observable;
import okhttp3.MultipartBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * 商城后台接口：读取用 GET + Query，修改用 POST 表单
 */
public interface ApiService {

    // 启动广告
    @GET("ad/startup")
    Observable<AdAlertViewModel> getStartupAd();

    // 版本检查：是否审核中、是否隐藏抽奖
    @GET("app/version")
    Observable<VersionCheckModel> checkVersion(@Query("version") String version);

    // 用户信息（未登录时 userInfo 为空，菜单照常返回）
    @GET("user/info")
    Observable<UserInfoModel> getUserInfo();

    // 登录：100 手机验证码，101 QQ，102 微信
    @FormUrlEncoded
    @POST("user/login")
    Observable<UserInfoModel> login(@Field("type") int type, @Field("pushToken") String pushToken,
                                    @Field("mobile") String mobile, @Field("code") String code);

    // ===== 订单、支付、发票、地址、评价（J10-J15, J20） =====

    // ===== 我的、登录、头像（J7-J9） =====

    // 发送短信验证码
    @FormUrlEncoded
    @POST("sms/send")
    Observable<BaseModel> sendSmsCode(@Field("mobile") String mobile);

    // 上传头像
    @Multipart
    @POST("user/uploadAvatar")
    Observable<BaseModel> uploadAvatar(@Part MultipartBody.Part file);

    // 某个位置的广告条
    @GET("banner/list")
    Observable<BannerModel> getBanners(@Query("location") int location);

    // ===== 首页、分类、商品（J3-J5, J19） =====

    // ===== 购物车（J6） =====

    // ===== 消息、客服（J16-J17） =====

    // ===== 抽奖记录（J18） =====

    // 抽奖记录：status 1 进行中，2 已结束，3 中奖记录；带三个状态的数量
    @GET("lottery/record")
    Observable<com.garvolix.mall.lottery.model.LottRecordModel> getLottRecord(@Query("status") int status,
                                                                             @Query("page") int page,
                                                                             @Query("size") int size);
}
