/*
 * Sends one Retrofit call for a ResponseModel asynchronously and passes the outcome to a
 * WebServiceResultBack, covering the wait with a loading dialog when an Activity is given. The
 * shorter constructors fill in defaults for the five-argument one, which shows the dialog and then
 * enqueues the call. Both callbacks dismiss the dialog first. Error replies and failures then go
 * to onError and to UiUtils.sendWebServiceError, except an offline failure, which can open a retry
 * dialog instead.
 */
package jalderex.temdad.webservice;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.Window;

import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.UiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WebServiceCaller {
    /**
     * Created only when an Activity is passed; each Retrofit callback dismisses it if it exists.
     */
    private Dialog progressDialog;


    /**
     * No Activity is given, so no loading dialog appears and every failure goes straight to
     * callback.onError.
     */
    public WebServiceCaller(Call<ResponseModel> modelCall, WebServiceResultBack callback) {
        new WebServiceCaller(modelCall, callback,null);
    }

    public WebServiceCaller(Call<ResponseModel> modelCall, WebServiceResultBack callback, Activity context) {
        new WebServiceCaller(modelCall, callback, context,false,true);
    }

    public WebServiceCaller(Call<ResponseModel> modelCall, WebServiceResultBack callback, boolean showConnectionError) {
        new WebServiceCaller(modelCall, callback,null,false,showConnectionError);
    }

    public WebServiceCaller(Call<ResponseModel> modelCall, WebServiceResultBack callback, Activity context, boolean canCancel, boolean showConnectionError) {
        // show loading dialog
        if (context != null) {
            if (progressDialog == null) {
                progressDialog = new Dialog(context);
                progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressDialog.setContentView(R.layout.dialog_loading);
            } else
                progressDialog.dismiss();
            // The user cannot cancel the loading dialog; only the callbacks close it.
            progressDialog.setCancelable(false);

            // Any exception from show() is swallowed, so the request is still enqueued when the
            // dialog cannot be displayed.
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }

        // Enqueue runs the request off the calling thread; on Android, Retrofit delivers these
        // callbacks on the main thread, where the dialog may be touched.
        modelCall.enqueue(new Callback<ResponseModel>() {
            @Override
            public void onResponse(Call<ResponseModel> call, Response<ResponseModel> response) {
                // dismiss loading dialog
                if (progressDialog != null)
                    progressDialog.dismiss();

                // isSuccessful means a 2xx status; body() can be null, for example on an empty 204
                // reply.
                if (response.isSuccessful()) {
                    callback.onResponse(response.body());
                } else {
                    // The error body can be read only once. If reading it throws, the error body's
                    // toString() is passed on and the HTTP status message is reported instead.
                    String error = null;
                    try {
                        error = response.errorBody().string();
                        callback.onError(new Throwable(error));
                    } catch (Exception e) {
                        callback.onError(new Throwable(response.errorBody().toString()));
                    }
                    UiUtils.sendWebServiceError(context, error != null ? error : response.message());
                }
            }

            @Override
            public void onFailure(Call<ResponseModel> call, Throwable t) {
                if (progressDialog != null)
                    progressDialog.dismiss();
                // The retry dialog needs all three: an Activity to host it, no connected network,
                // and the flag; otherwise the failure is reported.
                if (context != null && !isNetworkAvailable(context) && showConnectionError) {
                    // offer a retry that re-sends a copy of the same call
                    DialogHelper.showConnectionError(context, () -> {
                        // A Retrofit Call can be enqueued only once, so the retry clones it; the
                        // new caller shows its own loading dialog and can offer a retry again.
                        new WebServiceCaller(modelCall.clone(), callback, context, canCancel, showConnectionError);
                    }, canCancel);
                } else {
                    callback.onError(t);
                    UiUtils.sendWebServiceError(context,t.getMessage());
                }
            }
        });
    }

    /**
     * True only when a ConnectivityManager exists and reports an active network that is connected.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
