/*
 * Builds one shared Retrofit client on first use and caches a service instance per interface, so
 * repeated create calls return the same object. Requests pass first through the header
 * interceptor, which adds the bearer token, then through the token interceptor, which checks 200
 * responses for the token error code and sends the user to login. The Gson converter treats null
 * strings as empty both ways. changeApiBaseUrl drops the client and all cached services, so the
 * next create rebuilds them from the current base address.
 */
package cn.calrivel.app.http;

import android.content.Intent;

import cn.calrivel.app.BrarelioApplication;
import cn.calrivel.app.bean.ApiModel;
import cn.calrivel.app.ui.activity.system.LoginActivity;
import cn.calrivel.app.utils.Constants;
import cn.calrivel.app.utils.GsonUtils;
import cn.calrivel.app.utils.UserHelper;

import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * <p>
 * 网络请求统一管理类
 * <p>
 * <p>
 */
public class RetrofitUtils {

    /**
     * volatile so a newly built or cleared instance is seen by other threads.
     */
    private static volatile Retrofit retrofit;

    /**
     * Keyed by service interface; cleared together with retrofit so no service outlives the client
     * it was made from.
     */
    private static Map<Class, Object> services = new ConcurrentHashMap<>();

    private static Retrofit getInstance() {
        if (null == retrofit) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Interceptors run in the order added: the header one wraps the token one, so the
            // token check sees the request with its header.
            builder.addInterceptor(addHeaderInterceptor()).addInterceptor(addTokenInterceptor());
            // Each of connect, read and write gives up after 20 seconds.
            builder.connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            OkHttpClient client = builder.build();
            retrofit = new Retrofit.Builder()
                    .baseUrl(HttpConfig.BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create(
                            new GsonBuilder().registerTypeAdapter(String.class, new TypeAdapter<String>() {
                                @Override
                                public void write(JsonWriter out, String value) throws IOException {
                                    if (value == null) {
                                        // A null String field is written as "" instead of JSON
                                        // null.
                                        out.value("");
                                        return;
                                    }
                                    out.value(value);
                                }

                                @Override
                                public String read(JsonReader in) throws IOException {
                                    // A JSON null reads back as ""; nextString also returns
                                    // numeric values as their text.
                                    if (in.peek() == JsonToken.NULL) {
                                        in.nextNull();
                                        return "";
                                    }
                                    return in.nextString();
                                }
                            }).create())
                    )
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }


    /**
     * 在请求的header中添加数据
     */
    private static Interceptor addHeaderInterceptor() {
        return chain -> {
            Request original = chain.request();
            // The URL is copied without change.
            HttpUrl.Builder authorizedUrlBuilder = original.url().newBuilder();
            Request.Builder requestBuilder = original.newBuilder()
                    .url(authorizedUrlBuilder.build());
            String auth = chain.request().headers().get("Authorization");
            // 请求未携带 Authorization 且已登录时添加 token
            if ((auth == null || auth.isEmpty()) && UserHelper.isLogin()) {
                // A request that already has its own Authorization keeps it and gets no accept
                // header either.
                requestBuilder
                        .addHeader("Authorization", "Bearer " + UserHelper.getToken())
                        .addHeader("accept", " */*")
                ;
            }
            Request request = requestBuilder.build();
            return chain.proceed(request);
        };
    }

    /**
     * 获取对应的服务
     *
     * @param service Service 接口
     * @param <T>     泛型
     * @return 实例
     */
    public static <T> T create(final Class<T> service) {
        // The first call for an interface builds the client if needed and stores the service;
        // later calls return the stored one.
        if (services.get(service) == null) {
            services.put(service, getInstance().create(service));
        }
        return (T) services.get(service);
    }

    /** 请求的主地址发生改变时调用 */
    public static void changeApiBaseUrl() {
        // The next create call then rebuilds the client with whatever HttpConfig.BASE_URL holds.
        retrofit = null;
        services.clear();
    }
    /**
     * token无效  拦截统一处理
     */
    private static Interceptor addTokenInterceptor() {
        return chain -> {
            Response originalResponse = chain.proceed(chain.request());
            // peekBody reads a copy, so the original body stays intact for downstream reading.
            String str = originalResponse.peekBody(Long.MAX_VALUE).string();
            // The whole body was buffered in memory above; only 200 responses are then checked,
            // others pass straight back.
            if (originalResponse.code() == 200) {
                ApiModel apiModel = null;
                try {
                    apiModel = GsonUtils.fromJson(str, ApiModel.class);
                } catch (RuntimeException ignored) {
                    // Not a JSON object; pass the response through untouched.
                }
                if (apiModel != null && apiModel.getCode() == Constants.HTTP_CODE_TOKEN_ERROR) {
                    Intent intent = new Intent(BrarelioApplication.get(), LoginActivity.class);
                    // Needed because the activity is started from the application context.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("token_invalid", true);
                    // Logs out before opening the login screen, and the response is still returned
                    // so the caller sees it too.
                    UserHelper.logout();
                    BrarelioApplication.get().startActivity(intent);
                }
            }
            return originalResponse;
        };
    }

}
