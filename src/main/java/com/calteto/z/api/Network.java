/*
 * Builds a single Retrofit instance when the class loads and exposes its Api proxy, so every call
 * shares the same OkHttp client, timeouts and Gson converter.
 */
package com.calteto.z.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class Network {
    /**
     * The station server; the "station.server.url" setting points runs and tests at another one.
     */
    public static final String BASE_URL = System.getProperty("station.server.url", "https://cdn.example/");

    /**
     * A read that stalls for 6 seconds, or a connect that takes longer than 3, fails the call.
     */
    private static final OkHttpClient OK_HTTP_CLIENT = new OkHttpClient.Builder()
            .readTimeout(6, TimeUnit.SECONDS)
            .connectTimeout(3, TimeUnit.SECONDS)
            .build();

    private static final Gson GSON = new GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()
            .create();

    private static final Retrofit RETROFIT = new Retrofit.Builder()
            .baseUrl(BASE_URL)
            .client(OK_HTTP_CLIENT)
            .addConverterFactory(GsonConverterFactory.create(GSON))
            .build();

    public static final Api API = RETROFIT.create(Api.class);
}
