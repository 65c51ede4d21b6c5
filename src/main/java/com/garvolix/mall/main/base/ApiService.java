package com.garvolix.mall.main.base;

import com.garvolix.mall.main.model.AdAlertViewModel;
import com.garvolix.mall.main.model.VersionCheckModel;
import com.garvolix.mall.my.model.UserInfoModel;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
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

    // ===== 首页、分类、商品（J3-J5, J19） =====

    // ===== 购物车（J6） =====

    // ===== 消息、客服（J16-J17） =====

    // 消息中心：各分类的未读标记和最新一条
    @GET("msg/category")
    Observable<com.garvolix.mall.main.model.MsgListModel> getMsgList();

    // 某一类消息（新的在前，分页）；取到的消息记为已读
    @GET("msg/list")
    Observable<com.garvolix.mall.main.model.MsgTypeListModel> getMsgTypeList(@Query("type") int type,
                                                                             @Query("page") int page,
                                                                             @Query("size") int size);

    // 客服聊天记录（新的在前）：lastId 为 0 取最新一页，否则取 id 小于 lastId 的一页
    @GET("customer/record")
    Observable<com.garvolix.mall.main.model.CustomerServiceListModel> getMessageRecord(@Query("lastId") int lastId,
                                                                                      @Query("size") int size);

    // 发给客服：type 1 文字，3 订单（content 为带 products 数组的 JSON）；返回存下的这条
    @FormUrlEncoded
    @POST("customer/send")
    Observable<com.garvolix.mall.main.model.CustomerServiceListModel> sendMessage(@Field("type") int type,
                                                                                 @Field("content") String content);

    // ===== 抽奖记录（J18） =====

    // 抽奖记录：status 1 进行中，2 已结束，3 中奖记录；带三个状态的数量
    @GET("lottery/record")
    Observable<com.garvolix.mall.lottery.model.LottRecordModel> getLottRecord(@Query("status") int status,
                                                                             @Query("page") int page,
                                                                             @Query("size") int size);
}
