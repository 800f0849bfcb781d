/*
 * Caches one Retrofit instance in static fields and rebuilds it when the application context or
 * base URL differs from the cached one. Each build wires an OkHttp client, whose interceptor adds
 * headers to every request and whose authenticator answers auth challenges, plus a callback
 * executor that posts results to the main looper.
 */
package com.torberel.luatvietnam.apiimps;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.torberel.luatvietnam.commons.Constants;
import com.torberel.luatvietnam.utils.SecurityHelper;
import com.torberel.luatvietnam.utils.SessionHelper;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIRetrofitClient {
    /**
     * Only one instance is kept, so asking for another base URL replaces it, and alternating
     * between two URLs rebuilds the client on every switch.
     */
    private static Retrofit retrofit;
    /**
     * The application context the cached client was built with, compared by identity.
     */
    private static Context clientContext;

    /**
     * One client per application context and base URL. Every request carries the session's bearer
     * token and the API_Authorization header; a 401 goes to TokenAuthenticator.
     */
    public static synchronized Retrofit getClient(Context context, String baseUrl) {
        // The application context is used so the static cache does not hold on to an Activity.
        final Context appContext = context.getApplicationContext();
        // The method is synchronized on the class, so concurrent first calls build only once. The
        // cached URL is compared by its string form, so a caller's string that differs from
        // Retrofit's form, such as a missing trailing slash, triggers a rebuild.
        if (retrofit != null && clientContext == appContext && retrofit.baseUrl().toString().equals(baseUrl)) {
            return retrofit;
        }
        OkHttpClient client = new OkHttpClient.Builder()
                .authenticator(new TokenAuthenticator(appContext, baseUrl))
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Request.Builder builder = chain.request().newBuilder()
                                .header(Constants.KEY_HEADER_API_KEY_DATA, SecurityHelper.MakeAuthorization());
                        // The token is read from SessionHelper on every request, so a token saved
                        // after login applies to later calls without rebuilding the client.
                        String token = new SessionHelper(appContext).getStringData(Constants.KEY_TOKEN);
                        // With an empty token the request goes out without an Authorization
                        // header.
                        if (!token.isEmpty()) {
                            // header replaces any Authorization value the request already had.
                            builder.header("Authorization", "bearer " + token);
                        }
                        return chain.proceed(builder.build());
                    }
                })
                .build();
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                // Retrofit picks the main thread only on a Dalvik VM; this keeps it on every VM.
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build();
        // Stored only after a build completes, together with the new retrofit.
        clientContext = appContext;
        return retrofit;
    }
}
