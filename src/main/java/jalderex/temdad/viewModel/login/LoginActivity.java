/*
 * Hosts the sign-in and sign-up screens in one FrameLayout, passes credentials to LoginPresenter
 * and handles its result callbacks. When launched with intent extras, it also asks the web service
 * for a version check. Switching between LoginFrame and SignUpFrame uses paired slide animations,
 * and currentView records which frame was last requested so Back and repeat requests can act on
 * it. A successful login stores the account JSON and token through PrefManager and opens
 * MainActivity; a successful registration immediately logs in with the same phone and password.
 * The update path downloads an APK on a background task with a progress dialog, and opens the
 * package installer only when the file's signatures match the installed app's.
 */
package jalderex.temdad.viewModel.login;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.content.FileProvider;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.internal.LinkedTreeMap;

import jalderex.temdad.G;
import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.viewModel.home.MainActivity;
import jalderex.temdad.viewModel.login.iFace.LoginIFace;
import jalderex.temdad.viewModel.login.model.LoginModel;
import jalderex.temdad.viewModel.login.model.LoginResponse;
import jalderex.temdad.viewModel.login.presenter.LoginPresenter;
import jalderex.temdad.viewModel.login.view.LoginFrame;
import jalderex.temdad.viewModel.login.view.SignUpFrame;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;
import jalderex.temdad.webservice.model.RegisterRequest;
import jalderex.temdad.webservice.model.UpdateResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Suppresses warnings for the empty if-branches in the frame-switching methods and the unchecked
 * LinkedTreeMap cast in checkVersion.
 */
@SuppressWarnings({"StatementWithEmptyBody", "unchecked"})
public class LoginActivity extends ParentActivity implements LoginIFace {

    // Created once in onCreate with this activity as its view; login and register hand it a
    // request together with the pressed button.
    private LoginPresenter loginPresenter;
    // Updated as soon as a switch is requested, before its slide animation finishes, so Back and
    // the instanceof checks already see the target frame during a transition.
    private View currentView;
    // Holds the visible frame; the animate methods clear it before adding the new view, so it
    // keeps a single child after each switch.
    private FrameLayout frame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        loginPresenter = new LoginPresenter(this, new LoginModel(this));
        frame = findViewById(R.id.frame);
        // The first frame is added directly without animation; later switches go through
        // showLoginFrame and showSignUpFrame.
        LoginFrame loginFrame = new LoginFrame(this);
        loginFrame.initView();
        loginFrame.setActivity(this);
        currentView = loginFrame;
        frame.addView(loginFrame);

        // The version check runs only when the launching intent carries extras; a launch with no
        // extras skips it.
        if (getIntent().getExtras() != null) {
            checkVersion();
        }
    }

    @Override
    public void login(CircularProgressButton btn, String phone, String pass) {
        btn.startAnimation();
        // Fills the shared G.loginRequest object rather than a new one, so afterwards it holds the
        // last phone and password submitted.
        G.loginRequest.setUsername(phone);
        G.loginRequest.setPassword(pass);
        loginPresenter.login(btn, G.loginRequest);
    }

    @Override
    public void loginReceive(CircularProgressButton btn, Object data) {
        // Reverted before any branch, so the spinner stops on success, on a server failure and on
        // a non-ResponseModel result alike.
        btn.revertAnimation();
        if (data instanceof ResponseModel) {
            if (((ResponseModel) data).isSucess()) {
                FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
                Bundle bundle = new Bundle();
                bundle.putString("method", "Login");
                mFirebaseAnalytics.logEvent("login", bundle);

                // Serialises the untyped data to JSON and parses it back so Gson can map it onto
                // LoginResponse.
                LoginResponse loginResponse = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) data).getData()), LoginResponse.class);
                // Account and token are saved before MainActivity starts, and finish() keeps the
                // login screen off the back stack.
                PrefManager.getInstance(this).setUserAccount(GsonBuilder.getInstance().toJson(loginResponse));
                PrefManager.getInstance(this).setToken(loginResponse.getToken());
                startActivity(new Intent(this, MainActivity.class));
                finish();
            } else
                showSnackBar(((ResponseModel) data).getMessage());
        } else
            showSnackBar(data.toString());
    }

    @Override
    public void register(CircularProgressButton btn, String name, String family, String phone, String pass) {
        // Not reverted here: registerReceive either reverts it on failure or passes it on to
        // login.
        btn.startAnimation();
        RegisterRequest registerRequest = new RegisterRequest();
        registerRequest.setFirstName(name);
        registerRequest.setLastName(family);
        registerRequest.setMobile(phone);
        registerRequest.setPassword(pass);
        // The sign_up event is logged when the request is sent, before its outcome is known.
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("method", "register");
        mFirebaseAnalytics.logEvent("sign_up", bundle);

        loginPresenter.register(btn, registerRequest);
    }

    @Override
    public void registerReceive(CircularProgressButton btn, Object data, String phone, String pass) {
        // On success the same button goes to login, which calls startAnimation again and leaves
        // reverting to loginReceive; on failure it is reverted here.
        if (data instanceof ResponseModel) {
            if (((ResponseModel) data).isSucess())
                login(btn, phone, pass);
            else {
                showSnackBar(((ResponseModel) data).getMessage());
                btn.revertAnimation();
            }
        } else {
            // Unlike loginReceive, a non-ResponseModel result shows a fixed text instead of its
            // own toString.
            showSnackBar("error");
            btn.revertAnimation();
        }
    }


    // Builds a fresh LoginFrame on each call; when a LoginFrame is already current, nothing is
    // animated or added to frame and only the currentView reference changes.
    public void showLoginFrame(boolean isNew) {
        LoginFrame loginFrame = new LoginFrame(this);
        loginFrame.initView();
        loginFrame.setActivity(this);
        if (currentView instanceof LoginFrame) {

        } else
            animateLeftToRight(loginFrame);
        currentView = loginFrame;
    }

    // Same pattern as showLoginFrame for the sign-up frame, sliding it in from the right.
    public void showSignUpFrame(boolean isNew) {
        SignUpFrame signUpFrame = new SignUpFrame(this);
        signUpFrame.initView();
        signUpFrame.setActivity(this);
        if (currentView instanceof SignUpFrame) {

        } else
            animateRightToLeft(signUpFrame);
        currentView = signUpFrame;

    }

    // Slides the current contents off to the right, then swaps in view and slides it in from the
    // left; each half lasts 250 ms, so the switch takes 500 ms.
    private void animateLeftToRight(View view) {
        // RELATIVE_TO_SELF values are fractions of frame's own width, so moving from 0 to 1.0
        // shifts it one full width to the right.
        final Animation animationRemove = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationRemove.setDuration(250);
        animationRemove.setInterpolator(new AccelerateInterpolator());

        // Starts one width to the left (-1.0) and ends at 0, its resting position.
        final Animation animationStart = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationStart.setDuration(250);
        animationStart.setInterpolator(new AccelerateInterpolator());

        // The swap waits for the exit animation to end, so the old frame stays visible while it
        // slides out; the same container is then animated back in holding the new child.
        animationRemove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // change View

                frame.removeAllViews();
                frame.addView(view);
                frame.startAnimation(animationStart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        frame.startAnimation(animationRemove);

    }

    // Mirror of animateLeftToRight: old content exits to the left (0 to -1.0) and the new view
    // enters from the right (1.0 to 0).
    private void animateRightToLeft(View view) {
        final Animation animationRemove = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationRemove.setDuration(250);
        animationRemove.setInterpolator(new AccelerateInterpolator());

        final Animation animationStart = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animationStart.setDuration(250);
        animationStart.setInterpolator(new AccelerateInterpolator());

        animationRemove.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // change View

                frame.removeAllViews();
                frame.addView(view);
                frame.startAnimation(animationStart);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

        });
        frame.startAnimation(animationRemove);


    }

    @Override
    public void onBackPressed() {
        // Back on the sign-up frame returns to login instead of leaving; on the login frame it
        // falls through to the default behaviour.
        if (currentView instanceof SignUpFrame)
            showLoginFrame(true);
        else
            super.onBackPressed();
    }

    private void checkVersion() {
        // Acts only on a successful ResponseModel whose data is non-null; every other response is
        // ignored without feedback.
        WebService.getInstance(this).checkVer().observe(this, response -> {
            if (response instanceof ResponseModel) {
                if (((ResponseModel) response).isSucess()) {
                    if (((ResponseModel) response).getData() != null) {

                        String message = ((ResponseModel) response).getMessage();
                        String updateUrl = "";
                        try {
                            // The APK address comes from the ApkURL key of getM(), separate from
                            // getData(); if the cast or lookup throws, updateUrl stays as
                            // initialised.
                            LinkedTreeMap<String, String> data = (LinkedTreeMap<String, String>) ((ResponseModel) response).getM();
                            updateUrl = data.get("ApkURL");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Copied into a final local so the dialog callback lambda can capture it.
                        final String finalUpdateUrl = updateUrl;

                        // Stays false, so the update is offered rather than forced, when the data
                        // does not parse as UpdateResponse.
                        boolean isForce = false;
                        try {
                            UpdateResponse updateResponse = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(((ResponseModel) response).getData()), UpdateResponse.class);
                            isForce = updateResponse.isForce();
                        } catch (Exception ex) {

                        }

                        // A forced update starts downloading at once; otherwise DialogHelper shows
                        // the server message and the download starts only from its callback.
                        if (isForce) {
                            // THREAD_POOL_EXECUTOR runs the task in parallel instead of queuing it
                            // behind other AsyncTasks on the default serial executor.
                            new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalUpdateUrl);
                        } else {
                            DialogHelper.showDownloadDialog(this, message, () -> new DownloadFileFromURL().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, finalUpdateUrl));
                        }
                    }
                }
            }
        });
    }

    // Downloads the APK at urls[0] into the app's external files directory, reports percent
    // progress to a dialog, then opens the installer for the file if its signatures match.
    class DownloadFileFromURL extends AsyncTask<String, String, String> {

        /**
         * Created in onPreExecute only when this activity is on top; onPostExecute dismisses it if
         * it was created.
         */
        Dialog dialog = null;
        /**
         * Set only in onPreExecute and read once per buffer in the download loop.
         */
        boolean isrun;
        /**
         * Progress bar inside the dialog; onProgressUpdate sets it to values from 0 to 100.
         */
        ProgressBar mProgressBar;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            // Without this check the task continues with isrun false and dialog null, so
            // doInBackground stops at its first read and no dialog is shown. getRunningTasks(1)
            // reads only the single top task.
            if (!cn.getClassName().equalsIgnoreCase(LoginActivity.class.getName())) return;
            isrun = true;
            // Removes a leftover APK from an earlier run, so the later signature check only sees
            // bytes from this download.
            File file = new File(getExternalFilesDir(null), "temdad.apk");
            if (file.exists())
                file.delete();

            dialog = new Dialog(LoginActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_dl);
            // Not cancelable, so Back and touches outside the dialog do not dismiss it while the
            // download runs.
            dialog.setCancelable(false);
            mProgressBar = dialog.findViewById(R.id.ppp1);

            if (dialog != null)
                dialog.show();
        }

        @Override
        protected String doInBackground(String... urls) {


            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            // Same top-activity check as onPreExecute; returns an empty string without any network
            // access when another activity is on top.
            if (!cn.getClassName().equalsIgnoreCase(LoginActivity.class.getName())) return "";


            int count;
            OutputStream output = null;
            InputStream input = null;
            HttpURLConnection connection = null;

            try {

                // urls[0] is the only argument read; an address that URL cannot parse throws here
                // and is handled by the catch below.
                URL url = new URL(urls[0]);
                connection = (HttpURLConnection) url.openConnection();

                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file

                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // The finally block still runs for this early return; because onPreExecute
                    // removed any earlier file, the signature check then finds nothing to install.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();

                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int lenghtOfFile = connection.getContentLength();

                // download the file

                input = connection.getInputStream();
                output = new FileOutputStream(getExternalFilesDir(null) + "/temdad.apk");

                // 200 KB buffer, filled repeatedly until read returns -1 at the end of the stream.
                byte data[] = new byte[1024 * 200];
                long total = 0;

                while ((count = input.read(data)) != -1) {
                    if (isrun == false) {
                        break;
                    }
                    // total counts bytes received so far, e.g. 5,000,000 of 20,000,000 gives
                    // 5,000,000*100/20,000,000 = 25; being long, total*100 does not overflow for
                    // large files.
                    total += count;

                    // publishing the progress....
                    if (lenghtOfFile > 0) {
                        // Skipped when the length is unknown (-1) or zero, which also avoids
                        // division by zero; the bar then does not move.
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    }
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Any failure while connecting or copying deletes the partial file so the install
                // step never sees it.
                File file = new File(getExternalFilesDir(null), "temdad.apk");
                if (file.exists())
                    file.delete();
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    File file = new File(getExternalFilesDir(null), "temdad.apk");
                    if (file.exists())
                        file.delete();
                }

                if (connection != null) {
                    connection.disconnect();
                }

                // open the downloaded apk with the package installer
                Intent intent = new Intent(Intent.ACTION_VIEW);

                // Reached from finally after success, failures and early returns inside the try;
                // the signature check below decides whether anything is installed.
                File apkFile = new File(getExternalFilesDir(null), "temdad.apk");

                // Only an archive whose signing certificates equal the installed app's is opened;
                // any other existing file is deleted.
                if (hasSameSignature(apkFile)) {
                    MimeTypeMap myMime = MimeTypeMap.getSingleton();
                    // For a path ending in .apk fileExt yields apk, which MimeTypeMap maps to the
                    // Android package-archive MIME type.
                    String mimeType = myMime.getMimeTypeFromExtension(fileExt(apkFile.getAbsolutePath()));
                    // Before Android N a file Uri is used; from N on, the FileProvider with
                    // authority packageName plus .provider supplies a content Uri, because file
                    // Uris passed to other apps throw FileUriExposedException there.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        intent.setDataAndType(Uri.fromFile(apkFile), mimeType);
                    } else {
                        Uri fileUri = FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".provider", apkFile);
                        intent.setDataAndType(fileUri, mimeType);
                    }
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Grants the installer read access to the content Uri; NEW_TASK starts it in
                    // its own task.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(intent);
                    LoginActivity.this.finish();
                } else if (apkFile.exists()) {
                    apkFile.delete();
                }
            }
            // null is returned after the finally block completes; onPostExecute does not read the
            // result either way.
            return null;

        }

        /**
         * The bar changes only while this activity is on top; progress[0] is the percent string
         * built in doInBackground.
         */
        protected void onProgressUpdate(String... progress) {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
            if (!cn.getClassName().equalsIgnoreCase(LoginActivity.class.getName())) return;
            if (mProgressBar != null)
                mProgressBar.setProgress(Integer.parseInt(progress[0]));
        }

        @Override
        protected void onPostExecute(String result) {
            if (dialog != null)
                dialog.dismiss();
        }

    }

    // Uses Arrays.equals, so both signature arrays must hold equal certificates in the same order.
    // A missing file, an unreadable archive, no signatures or any exception all give false.
    private boolean hasSameSignature(File apk) {
        try {
            if (!apk.exists()) return false;
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0)
                return false;
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            return installed.signatures != null && Arrays.equals(archive.signatures, installed.signatures);
        } catch (Exception e) {
            return false;
        }
    }

    private String fileExt(String url) {
        if (url.contains("?")) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.lastIndexOf(".") == -1) {
            return null;
        } else {
            String ext = url.substring(url.lastIndexOf(".") + 1);
            if (ext.contains("%")) {
                ext = ext.substring(0, ext.indexOf("%"));
            }
            if (ext.contains("/")) {
                ext = ext.substring(0, ext.indexOf("/"));
            }
            return ext.toLowerCase();

        }
    }

}
