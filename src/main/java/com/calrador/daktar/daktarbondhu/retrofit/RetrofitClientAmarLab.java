package com.calrador.daktar.daktarbondhu.retrofit;

import com.calrador.daktar.daktarbondhu.Constant;

import retrofit2.Retrofit;

/**
 * Client for the lab-test filters of DiagnosisSearchFragment. Same API, host and token header as
 * RetrofitClient.
 */
public class RetrofitClientAmarLab {

    private static RetrofitClientAmarLab mInstance;
    private final Retrofit retrofit;

    private RetrofitClientAmarLab() {
        retrofit = RetrofitClient.build(Constant.baseUrl);
    }

    public static synchronized RetrofitClientAmarLab getInstance() {
        if (mInstance == null) {
            mInstance = new RetrofitClientAmarLab();
        }
        return mInstance;
    }

    public ApiInterface getApi() {
        return retrofit.create(ApiInterface.class);
    }
}
