/*
 * Builds a new Retrofit client on every call from the current Utill.baseUrl, with a Gson
 * converter. Callbacks are delivered through a main-looper Handler, so they may touch views.
 */
package com.calvabex.imanageschool.communication;

import android.os.Handler;
import android.os.Looper;

import com.calvabex.imanageschool.Common.Utill;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit on the school API address, answering on the main thread.
 */
public class ApiManager {

    public static Retrofit getClient() {
        Handler handler = new Handler(Looper.getMainLooper());
        // Retrofit rejects a base URL that does not end in "/".
        return new Retrofit.Builder()
                .baseUrl(Utill.baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(handler::post)
                .build();
    }
}
