package jalderex.temdad.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.firebase.analytics.FirebaseAnalytics;

import jalderex.temdad.R;
import jalderex.temdad.enc.Encryptor;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shared UI helpers: Persian/Latin digit conversion, dp conversion, the app's DejaVu typefaces,
 * image loading, usage and error reporting, and (per instance) decryption of server texts.
 */
public class UiUtils {

    private static final String TAG = "UiUtils";
    /**
     * Indexed by the Latin digit's value, so FA_DIGITS['3' - '0'] is '۳'.
     */
    private static final char[] FA_DIGITS = {'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
    private static Typeface typeface, boldTypeface;
    private static UiUtils instance;
    private final Encryptor encryptor;

    private UiUtils() {
        // Same key as DialogHelper's law decryption; the server encrypts its texts with it.
        encryptor = new Encryptor("YOUR_16_CHAR_KEY");
    }

    /**
     * synchronized so that two threads cannot each build an Encryptor. The context is neither used
     * nor kept.
     */
    public static synchronized UiUtils getInstance(Context context) {
        if (instance == null)
            instance = new UiUtils();
        return instance;
    }

    /**
     * Decrypts a Base64 server text; a null text gives "" and a text that is not ciphertext is
     * shown unchanged.
     */
    public String decrypt(String enc) {
        // An empty text also gives "" and never reaches the decryptor.
        if (enc == null || enc.length() == 0)
            return "";
        try {
            return encryptor.decrypt(enc);
        } catch (Exception e) {
            Log.w(TAG, "decrypt failed", e);
            return enc;
        }
    }

    /**
     * Latin digits become Persian ones and every other character is kept. A null text gives "".
     * For example, "Ch 12" becomes "Ch ۱۲".
     */
    public static String NumberToFa(String text) {
        if (text == null)
            return "";
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++)
            if (c[i] >= '0' && c[i] <= '9')
                c[i] = FA_DIGITS[c[i] - '0'];
        return new String(c);
    }

    /**
     * Persian (۰-۹) and Arabic-Indic (٠-٩) digits to Latin ones.
     */
    public static String NumberToEn(String text) {
        // A null text gives "", as in NumberToFa.
        if (text == null)
            return "";
        char[] c = text.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] >= '\u06F0' && c[i] <= '\u06F9')
                c[i] = (char) ('0' + c[i] - '\u06F0');
            else if (c[i] >= '\u0660' && c[i] <= '\u0669')
                c[i] = (char) ('0' + c[i] - '\u0660');
        }
        return new String(c);
    }

    public static int dpToPx(Context context, int dp) {
        // The result is rounded: 10 dp at density 2.625 gives 26.25, so 26 px.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static Typeface getTypeface(Context context) {
        // The font is loaded on the first call and cached for all later callers.
        if (typeface == null)
            typeface = load(context, "fonts/DejaVuSans.ttf", Typeface.NORMAL);
        return typeface;
    }

    public static Typeface getBoldTypeface(Context context) {
        if (boldTypeface == null)
            boldTypeface = load(context, "fonts/DejaVuSans-Bold.ttf", Typeface.BOLD);
        return boldTypeface;
    }

    /**
     * The application context keeps the cached typeface from holding an activity. A missing or
     * unreadable asset falls back to the system face in the given style instead of throwing.
     */
    private static Typeface load(Context context, String asset, int fallbackStyle) {
        try {
            return Typeface.createFromAsset(context.getApplicationContext().getAssets(), asset);
        } catch (RuntimeException e) {
            Log.w(TAG, "font " + asset + " not loaded", e);
            return Typeface.defaultFromStyle(fallbackStyle);
        }
    }

    /**
     * Shows every Latin digit typed into the field as a Persian one; read the value back through
     * NumberToEn.
     */
    public static void farsiNumberEdittext(EditText editText) {
        editText.addTextChangedListener(new TextWatcher() {
            // replace() below fires afterTextChanged again on this same watcher. busy makes that
            // nested call return at once.
            private boolean busy;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (busy)
                    return;
                busy = true;
                // Each replace swaps one char for one char, so the length stays the same and i
                // stays in range.
                for (int i = 0; i < s.length(); i++) {
                    char ch = s.charAt(i);
                    if (ch >= '0' && ch <= '9')
                        s.replace(i, i + 1, String.valueOf(FA_DIGITS[ch - '0']));
                }
                busy = false;
            }
        });
    }

    /**
     * Loads a bitmap over HTTP off the main thread and sets it on the UI thread, unless the view
     * was given another URL meanwhile. A relative URL is taken from the server's base URL;
     * failures leave the view as it is.
     */
    public static void loadImage(Context context, ImageView imageView, String url) {
        if (url == null || url.length() == 0 || imageView == null)
            return;
        // Anything not starting with "http" is taken as relative, and one leading slash is
        // dropped. For example, base_url ending in "/" plus "/img/a.png" gives base_url +
        // "img/a.png".
        if (!url.startsWith("http"))
            url = context.getString(R.string.base_url) + (url.startsWith("/") ? url.substring(1) : url);
        final String src = url;
        // The tag is set before loading. A later call on the same view overwrites it, so this
        // older result is then discarded. This keeps a recycled row from showing a stale image.
        imageView.setTag(R.id.core_image_url, src);
        // One thread per call keeps network I/O off the main thread.
        new Thread(() -> {
            HttpURLConnection con = null;
            try {
                con = (HttpURLConnection) new URL(src).openConnection();
                // Allows 15 s to connect and 30 s between reads.
                con.setConnectTimeout(15000);
                con.setReadTimeout(30000);
                Bitmap bitmap;
                try (InputStream in = con.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // An undecodable body gives a null bitmap and leaves the view unchanged.
                if (bitmap != null)
                    imageView.post(() -> {
                        if (src.equals(imageView.getTag(R.id.core_image_url)))
                            imageView.setImageBitmap(bitmap);
                    });
            } catch (Exception e) {
                Log.w(TAG, "image " + src + " not loaded: " + e);
            } finally {
                if (con != null)
                    con.disconnect();
            }
        }, "loadImage").start();
    }

    /**
     * Records that the user reached a section of the app (e.g. "shop" after an order), as an
     * analytics event.
     */
    public static void sendUserData(Activity activity, String section) {
        Bundle bundle = new Bundle();
        bundle.putString("section", section);
        FirebaseAnalytics.getInstance(activity).logEvent("user_data", bundle);
    }

    /**
     * Records a failed web service call: logged, and sent as an analytics event when an activity
     * is known.
     */
    public static void sendWebServiceError(Activity activity, String error) {
        Log.e(TAG, "web service error: " + error);
        // Without an activity the error is only logged.
        if (activity == null)
            return;
        Bundle bundle = new Bundle();
        // The value is cut to 100 characters, the analytics limit for parameter values. A null
        // error is sent as "".
        bundle.putString("error", error == null ? "" : (error.length() > 100 ? error.substring(0, 100) : error));
        FirebaseAnalytics.getInstance(activity).logEvent("web_service_error", bundle);
    }
}
