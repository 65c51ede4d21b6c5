package com.garvolix.mall.main.base;

import com.garvolix.mall.main.model.AdAlertViewModel;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.PaymentListModel;
import com.garvolix.mall.main.model.VersionCheckModel;
import com.garvolix.mall.my.model.AddressModel;
import com.garvolix.mall.my.model.UserInfoModel;
import com.garvolix.mall.order.model.EvaluationInfoModel;
import com.garvolix.mall.order.model.FillInvoiceModel;
import com.garvolix.mall.order.model.InvoiceInfoModel;
import com.garvolix.mall.order.model.LogisticsModel;
import com.garvolix.mall.order.model.OrderDetailModel;
import com.garvolix.mall.order.model.OrderEvaluationModel;
import com.garvolix.mall.order.model.OrderListModel;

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

    // 订单列表：status 0 全部，1 待付款，2 待发货，3 待收货
    @GET("order/list")
    Observable<OrderListModel> getOrderList(@Query("status") int status, @Query("page") int page);

    @GET("order/detail")
    Observable<OrderDetailModel> getOrderDetail(@Query("orderId") int orderId);

    // 待付款订单修改收货地址
    @FormUrlEncoded
    @POST("order/changeAddress")
    Observable<BaseModel> changeAddress(@Field("orderId") int orderId, @Field("addressId") int addressId);

    // 未付款直接取消，已付款为申请取消
    @FormUrlEncoded
    @POST("order/cancel")
    Observable<BaseModel> cancelOrder(@Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("order/revokeCancel")
    Observable<BaseModel> revokeCancelApply(@Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("order/delete")
    Observable<BaseModel> delOrder(@Field("orderId") int orderId);

    @FormUrlEncoded
    @POST("order/confirmReceive")
    Observable<BaseModel> confirmReceive(@Field("orderId") int orderId);

    // 再次购买：商品重新加入购物车
    @FormUrlEncoded
    @POST("order/buyAgain")
    Observable<BaseModel> buyAgain(@Field("orderId") int orderId);

    @GET("order/logistics")
    Observable<LogisticsModel> getLogistics(@Query("orderId") int orderId);

    @GET("payment/list")
    Observable<PaymentListModel> getPaymentList();

    @FormUrlEncoded
    @POST("order/pay")
    Observable<BaseModel> payOrder(@Field("orderId") int orderId, @Field("paymentId") int paymentId);

    @GET("invoice/info")
    Observable<InvoiceInfoModel> getInvoiceInfo(@Query("id") int id);

    // 填写发票：type 1 个人 2 公司；contentType 1 明细 2 类别
    @FormUrlEncoded
    @POST("invoice/submit")
    Observable<FillInvoiceModel> submitInvoice(@Field("orderId") int orderId, @Field("type") int type, @Field("head") String head,
                                               @Field("taxNo") String taxNo, @Field("contentType") int contentType,
                                               @Field("email") String email);

    // 发票发送到邮箱
    @FormUrlEncoded
    @POST("invoice/send")
    Observable<BaseModel> sendInvoice(@Field("orderId") int orderId, @Field("email") String email);

    @GET("address/list")
    Observable<AddressModel> getAddressList();

    // 订单中待评价的商品
    @GET("order/evaluation")
    Observable<OrderEvaluationModel> getOrderEvaluation(@Query("no") String no);

    @GET("evaluation/info")
    Observable<EvaluationInfoModel> getEvaluationInfo(@Query("itemId") int itemId, @Query("productId") int productId,
                                                      @Query("productSkuId") int productSkuId);

    @FormUrlEncoded
    @POST("evaluation/add")
    Observable<EvaluationInfoModel> addEvaluation(@Field("itemId") int itemId, @Field("star") int star,
                                                  @Field("content") String content);

    // ===== 我的、登录、头像（J7-J9） =====

    // ===== 首页、分类、商品（J3-J5, J19） =====

    // ===== 购物车（J6） =====

    // ===== 消息、客服（J16-J17） =====

    // ===== 抽奖记录（J18） =====
}
