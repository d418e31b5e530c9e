package jalderex.temdad.webservice;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import jalderex.temdad.R;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the ApiService: base URL from the string resources (base_url, or base_url_debug for the
 * debug server), the saved token sent as the "Token" header, and TokenAuthenticator signing in
 * again on a 401.
 */
public class RetrofitInstance {

    /**
     * Always the main server: WebService rebuilds with this on every new activity, which drops a
     * base URL chosen through changeBaseUrl.
     */
    public static ApiService getApiService(Activity activity) {
        return getApiService(activity, false);
    }

    public static ApiService getApiService(Activity activity, boolean debug) {
        // Retrofit's baseUrl throws unless the URL's path ends with a slash, so both string
        // resources must end with one.
        String baseUrl = activity.getString(debug ? R.string.base_url_debug : R.string.base_url);
        // A new client on each call, so the authenticator and the interceptor hold this activity.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .authenticator(new TokenAuthenticator(activity))
                .addInterceptor(chain -> {
                    Request.Builder builder = chain.request().newBuilder();
                    // The token is read on every request rather than once when the client is
                    // built, so a token saved after sign-in is sent right away.
                    String token = PrefManager.getInstance(activity).getToken();
                    // A Token header the call sets itself is kept. A null or empty saved token
                    // sends no header at all.
                    if (token != null && token.length() > 0 && chain.request().header("Token") == null)
                        builder.header("Token", token);
                    return chain.proceed(builder.build());
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Answers on the main thread, as Retrofit does on Android (under Robolectric it
                // sees a plain JVM and would answer on OkHttp's threads).
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .addConverterFactory(GsonConverterFactory.create(GsonBuilder.getInstance()))
                .build()
                .create(ApiService.class);
    }
}
