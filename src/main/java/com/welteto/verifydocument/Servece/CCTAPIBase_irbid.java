/*
 * Builds one Retrofit client whose base URL is the static urlw and whose calls pass an
 * AuthenticationInterceptor made from the given context. Verifyqr only returns the call from that
 * client, so the caller decides whether to enqueue or execute it.
 */
package com.welteto.verifydocument.Servece;

import android.content.Context;

import com.welteto.verifydocument.Models.VerifyV1.Verifyv1;
import com.welteto.verifydocument.Models.VerifyV1.Verifyv1Response;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Wrapper for the documents whose QR text carries code=02. Built like CCTAPIBase_aaru's two-argument
 * constructor: the base URL is this class's urlw.
 */
public class CCTAPIBase_irbid {
    CCTAPI client;
    Context context;
    /**
     * Read once when the class loads: the verifydocument.irbid.url system property when it is set,
     * otherwise the built-in address. Retrofit requires a base URL that ends with a slash.
     */
    public static final String urlw = System.getProperty("verifydocument.irbid.url", "https://service-irbid.example/");
    Retrofit retrofit;
    Retrofit.Builder builder;

    public CCTAPIBase_irbid(Context context, String urlw) {
        this.context = context;
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Added as a network interceptor, so it runs on each request that actually goes out.
        httpClient.addNetworkInterceptor(new AuthenticationInterceptor(this.context));
        builder = new Retrofit.Builder()
                .baseUrl(CCTAPIBase_irbid.urlw)
                .addConverterFactory(GsonConverterFactory.create())
                .client(httpClient.build());
        retrofit = builder.build();
        client = retrofit.create(CCTAPI.class);
    }

    /**
     * Posts a Verifyv1 to /api/v1/Documents/LocalVerify.
     */
    public Call<Verifyv1Response> Verifyqr(Verifyv1 verifyv) {
        return client.VerifyqrSv1(verifyv);
    }
}
