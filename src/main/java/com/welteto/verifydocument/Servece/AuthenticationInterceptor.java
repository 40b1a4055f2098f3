/*
 * Adds an Authorization header to every request it sees. The header holds "bearer " followed by
 * the token saved under the key token in the private CCTDoc SharedPreferences.
 */
package com.welteto.verifydocument.Servece;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class AuthenticationInterceptor implements Interceptor {
    public static final String MY_PREFS_NAME ="CCTDoc";
    private Context context;
    AuthenticationInterceptor(Context context)
    {
        this.context=context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        // Preferences are read on each request, so a token saved after login is used without
        // rebuilding the client. header() replaces any existing Authorization value.
        SharedPreferences prefs = context.getSharedPreferences(MY_PREFS_NAME, Context.MODE_PRIVATE);
        // Request customization: add request headers
        Request.Builder requestBuilder = original.newBuilder()
                .header("Authorization", "bearer "+prefs.getString("token", ""));
        Request request = requestBuilder.build();
        return chain.proceed(request);
    }
}
