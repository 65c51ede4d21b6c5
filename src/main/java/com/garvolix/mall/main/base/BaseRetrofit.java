/*
 * Hands out one shared ApiService and rebuilds it whenever the computed base URL changes. The
 * client adds the current token at send time, so logging in or out needs no rebuild.
 */
package com.garvolix.mall.main.base;

import com.garvolix.mall.R;
import com.garvolix.mall.main.utils.ResourceUtils;
import com.garvolix.mall.my.model.UserInfoModel;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 网络请求入口。服务器地址来自设置：R.string.api_host / R.string.api_port，
 * 端口可由系统属性 mall.api.port 覆盖。登录后每个请求带上 token 头。
 */
public class BaseRetrofit {

    /**
     * The cached service and the URL it was built with. Both change only inside the synchronized
     * getApiService.
     */
    private static ApiService sApiService;
    private static String sBaseUrl;

    public static synchronized ApiService getApiService() {
        String baseUrl = getBaseUrl();
        // Checked on every call, so changing mall.api.port at runtime yields a new service on the
        // next call. Observables from the old service keep the old URL.
        if (sApiService == null || !baseUrl.equals(sBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request.Builder builder = chain.request().newBuilder();
                        // Read per request, not when the client is built. A null token sends the
                        // request without a token header.
                        String token = UserInfoModel.getToken();
                        if (token != null) {
                            builder.header("token", token);
                        }
                        return chain.proceed(builder.build());
                    })
                    .build();
            sApiService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create(BaseApplication.getGson()))
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
            sBaseUrl = baseUrl;
        }
        return sApiService;
    }

    public static String getBaseUrl() {
        String port = System.getProperty("mall.api.port", ResourceUtils.hcString(R.string.api_port));
        return "http://" + ResourceUtils.hcString(R.string.api_host) + ":" + port + "/";
    }
}
