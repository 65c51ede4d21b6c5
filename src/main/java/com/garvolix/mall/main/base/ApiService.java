/*
 * Declares the mall backend calls as a Retrofit interface, and BaseRetrofit builds the
 * implementation against its base URL. Each relative path here is joined to that URL. Every call
 * returns an RxJava Observable. It emits one parsed body and completes, or it fails with
 * HttpException on a non-2xx status. Every response type extends BaseModel, so BaseSubscriber can
 * check code 200. @Query values go into the URL, @FormUrlEncoded methods send @Field values as a
 * form body, and uploadAvatar sends one multipart part. Retrofit leaves out a null String query or
 * field, and sends int values as decimal text.
 */
package com.garvolix.mall.main.base;

import com.garvolix.mall.goods.model.GoodsInfoModel;
import com.garvolix.mall.home.model.HomeModel;
import com.garvolix.mall.lottery.model.LottRecordModel;
import com.garvolix.mall.main.model.AdAlertViewModel;
import com.garvolix.mall.main.model.BannerModel;
import com.garvolix.mall.main.model.BaseModel;
import com.garvolix.mall.main.model.CustomerServiceListModel;
import com.garvolix.mall.main.model.MsgListModel;
import com.garvolix.mall.main.model.MsgTypeListModel;
import com.garvolix.mall.main.model.PaymentListModel;
import com.garvolix.mall.main.model.RecommendGoodsModel;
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
import com.garvolix.mall.shopping.model.ShoppingCartModel;
import com.garvolix.mall.sort.model.ColumnListModel;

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

    // ===== 订单、支付、发票、地址、评价 =====

    // 订单列表：status 0 全部，1 待付款，2 待发货，3 待收货
    @GET("order/list")
    Observable<OrderListModel> getOrderList(@Query("status") int status, @Query("page") int page);

    /**
     * Detail of one order, keyed by the same orderId that the order POST calls below send.
     */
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

    /**
     * Posts only orderId. The reply is a bare BaseModel, so callers learn only code and msg.
     */
    @FormUrlEncoded
    @POST("order/revokeCancel")
    Observable<BaseModel> revokeCancelApply(@Field("orderId") int orderId);

    /**
     * Same form shape as cancelOrder: one orderId field and a BaseModel reply.
     */
    @FormUrlEncoded
    @POST("order/delete")
    Observable<BaseModel> delOrder(@Field("orderId") int orderId);

    /**
     * Posts orderId to order/confirmReceive. Success shows only as code 200 in the BaseModel
     * reply.
     */
    @FormUrlEncoded
    @POST("order/confirmReceive")
    Observable<BaseModel> confirmReceive(@Field("orderId") int orderId);

    // 再次购买：商品重新加入购物车
    @FormUrlEncoded
    @POST("order/buyAgain")
    Observable<BaseModel> buyAgain(@Field("orderId") int orderId);

    /**
     * Logistics for one order, read through a GET query rather than a form.
     */
    @GET("order/logistics")
    Observable<LogisticsModel> getLogistics(@Query("orderId") int orderId);

    /**
     * Takes no parameters. PaymentListModel.getPaymentList wraps this call with schedulers and a
     * BaseSubscriber.
     */
    @GET("payment/list")
    Observable<PaymentListModel> getPaymentList();

    /**
     * Both orderId and paymentId go as form fields. The reply carries only code and msg.
     */
    @FormUrlEncoded
    @POST("order/pay")
    Observable<BaseModel> payOrder(@Field("orderId") int orderId, @Field("paymentId") int paymentId);

    /**
     * Looks the invoice up by a parameter named id, not orderId as submitInvoice sends.
     */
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

    /**
     * Takes no parameters. Which addresses come back depends on the token header that BaseRetrofit
     * adds.
     */
    @GET("address/list")
    Observable<AddressModel> getAddressList();

    // 订单中待评价的商品
    @GET("order/evaluation")
    Observable<OrderEvaluationModel> getOrderEvaluation(@Query("no") String no);

    /**
     * All three ids go as query parameters. addEvaluation returns the same EvaluationInfoModel
     * type.
     */
    @GET("evaluation/info")
    Observable<EvaluationInfoModel> getEvaluationInfo(@Query("itemId") int itemId, @Query("productId") int productId,
                                                      @Query("productSkuId") int productSkuId);

    /**
     * Sends itemId, star and content as form fields, and returns an EvaluationInfoModel rather
     * than a bare BaseModel.
     */
    @FormUrlEncoded
    @POST("evaluation/add")
    Observable<EvaluationInfoModel> addEvaluation(@Field("itemId") int itemId, @Field("star") int star,
                                                  @Field("content") String content);

    // ===== 我的、登录、头像 =====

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

    // ===== 首页、分类、商品 =====

    // 首页：搜索提示、热搜、未读消息数、栏目
    @GET("home/index")
    Observable<HomeModel> getHome();

    // 分类（含分组和项目）
    @GET("sort/list")
    Observable<ColumnListModel> getColumnList();

    // 商品信息及规格
    @GET("goods/sku")
    Observable<GoodsInfoModel> getSkuInfo(@Query("id") int id);

    // 收藏 / 取消收藏（预售商品收藏即预约）
    @FormUrlEncoded
    @POST("collect/add")
    Observable<BaseModel> addCollect(@Field("goodsId") int goodsId, @Field("skuId") int skuId);

    /**
     * Unlike addCollect, only goodsId is sent, with no skuId.
     */
    @FormUrlEncoded
    @POST("collect/delete")
    Observable<BaseModel> deleteGoodsCollect(@Field("goodsId") int goodsId);

    // 加入购物车（无规格的商品 skuId 为 0）
    @FormUrlEncoded
    @POST("cart/add")
    Observable<BaseModel> addCart(@Field("goodsId") int goodsId, @Field("skuId") int skuId,
                                  @Field("count") int count, @Field("promotionId") int promotionId);

    // ===== 购物车 =====

    // 购物车商品（未登录为空）
    @GET("cart/list")
    Observable<ShoppingCartModel> getCartList();

    // 删除、移入收藏：ids 为逗号分隔的购物车商品 id
    @FormUrlEncoded
    @POST("cart/delete")
    Observable<BaseModel> deleteCart(@Field("ids") String ids);

    /**
     * Takes the same comma-separated ids string as deleteCart.
     */
    @FormUrlEncoded
    @POST("cart/collect")
    Observable<BaseModel> collectCart(@Field("ids") String ids);

    // 选中的商品下单（待付款），返回订单 id
    @FormUrlEncoded
    @POST("cart/createOrder")
    Observable<ShoppingCartModel.OrderModel> createOrder(@Field("ids") String ids);

    // 推荐商品（购物车为空时）
    @GET("goods/recommend")
    Observable<RecommendGoodsModel> getRecommendGoods(@Query("page") int page,
                                                                                  @Query("size") int size);

    // ===== 消息、客服 =====

    // 消息中心：各分类的未读标记和最新一条
    @GET("msg/category")
    Observable<MsgListModel> getMsgList();

    // 某一类消息（新的在前，分页）；取到的消息记为已读
    @GET("msg/list")
    Observable<MsgTypeListModel> getMsgTypeList(@Query("type") int type,
                                                                             @Query("page") int page,
                                                                             @Query("size") int size);

    // 客服聊天记录（新的在前）：lastId 为 0 取最新一页，否则取 id 小于 lastId 的一页
    @GET("customer/record")
    Observable<CustomerServiceListModel> getMessageRecord(@Query("lastId") int lastId,
                                                                                      @Query("size") int size);

    // 发给客服：type 1 文字，3 订单（content 为带 products 数组的 JSON）；返回存下的这条
    @FormUrlEncoded
    @POST("customer/send")
    Observable<CustomerServiceListModel> sendMessage(@Field("type") int type,
                                                                                 @Field("content") String content);

    // ===== 抽奖记录 =====

    // 抽奖记录：status 1 进行中，2 已结束，3 中奖记录；带三个状态的数量
    @GET("lottery/record")
    Observable<LottRecordModel> getLottRecord(@Query("status") int status,
                                                                             @Query("page") int page,
                                                                             @Query("size") int size);
}
