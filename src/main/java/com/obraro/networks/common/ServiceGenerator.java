/*
 * Holds one shared Retrofit instance, built with Gson conversion over a single OkHttp client whose
 * connect and read timeouts are 180 seconds, and creates API interfaces from it. The base URL
 * comes from the mutable API_URL field at build time, so reassigning API_URL has no effect until
 * newCreateService rebuilds the builder and instance; services created before that keep the old
 * base URL.
 */
package com.obraro.networks.common;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ServiceGenerator {

    public static String API_URL = "https://app.example:7052";
    public static final String BASE_URL = "https://app.example:7052";



    public static final String BASE_LOCAL_URL = "http://203.0.113.10:8081";
    public static final String BASE_WORK_URL = "http://203.0.113.11:8080";

    private static OkHttpClient httpClient =
            new OkHttpClient.Builder()
                    .connectTimeout(180, TimeUnit.SECONDS)
                    .readTimeout(180, TimeUnit.SECONDS)
                    .build();

    private static Retrofit.Builder builder =
            new Retrofit.Builder()
                    .baseUrl(API_URL)
                    .client(httpClient)
                    .addConverterFactory(GsonConverterFactory.create());

    private static Retrofit retrofit = builder.build();

    public static void newCreateService() {
        builder = new Retrofit.Builder()
                .baseUrl(API_URL)
                .client(httpClient)
                .addConverterFactory(GsonConverterFactory.create());

        retrofit = builder.build();
    }

    /** The base URL of the Retrofit instance in use, without its trailing slash. */
    public static String getBaseUrl() {
        String url = retrofit.baseUrl().toString();
        // Retrofit renders a host-only base URL with a trailing slash, which is cut off here; a
        // URL without one is returned as is.
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    public static <S> S createService(Class<S> serviceClass) {
        return retrofit.create(serviceClass);
    }

    /**
     * Returns a new mutable map holding one appKey entry, so each caller can add its own
     * parameters.
     */
    public static HashMap<String, String> createParam(Context ctx) {
        final SimpleDateFormat simple_date_format = new SimpleDateFormat("yyyyMMddHHmmss");
        final String time = simple_date_format.format(new Date());

        HashMap<String, String> params = new HashMap<>();
        params.put("appKey", "");

        return params;
     }
}
