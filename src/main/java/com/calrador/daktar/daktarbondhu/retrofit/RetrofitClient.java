/*
 * Builds the HTTP stack that the screens call. A lazily created singleton holds one Retrofit on
 * Constant.baseUrl, and its OkHttp client runs an interceptor that adds the bearer header. build
 * is package-private so RetrofitClientAmarLab reuses the same setup.
 */
package com.calrador.daktar.daktarbondhu.retrofit;

import com.calrador.daktar.daktarbondhu.Common.AllCommon;
import com.calrador.daktar.daktarbondhu.Constant;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * One Retrofit client on Constant.baseUrl. Each request carries "Authorization: Bearer <token>"
 * with the AllCommon.token current at the time of the call, when that token is non-empty.
 */
public class RetrofitClient {

    private static RetrofitClient mInstance;
    private final Retrofit retrofit;

    private RetrofitClient() {
        retrofit = build(Constant.baseUrl);
    }

    /**
     * Synchronized, so two threads that arrive first at the same time cannot each build a client.
     */
    public static synchronized RetrofitClient getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClient();
        }
        return mInstance;
    }

    /**
     * Each call makes a new ApiInterface proxy through Retrofit.create, and all of those proxies
     * share this one OkHttp client.
     */
    public ApiInterface getApi() {
        return retrofit.create(ApiInterface.class);
    }

    static Retrofit build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request request = chain.request();
                        // The token is read on every request instead of when build runs. A token
                        // stored after login therefore applies to the next call without rebuilding
                        // the client.
                        String token = AllCommon.token;
                        // With a null or empty token, for example before verify-otp has returned
                        // one, the request goes out unchanged.
                        if (token != null && !token.isEmpty()) {
                            // header() replaces any Authorization header that an endpoint already
                            // set.
                            request = request.newBuilder()
                                    .header("Authorization", "Bearer " + token)
                                    .build();
                        }
                        return chain.proceed(request);
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
