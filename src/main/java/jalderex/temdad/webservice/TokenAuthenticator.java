/*
 * When OkHttp gets a 401 it calls authenticate, which logs in again synchronously with the mobile
 * and password stored by PrefManager. On success it saves the new account and token and returns
 * the original request with a fresh Token header, so OkHttp retries it. On a refused login it
 * opens Splash or LoginActivity depending on the server's Return value. Returning null makes
 * OkHttp stop retrying and hand back the 401 response.
 */
package jalderex.temdad.webservice;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.internal.LinkedTreeMap;

import jalderex.temdad.BuildConfig;
import jalderex.temdad.G;
import jalderex.temdad.Splash;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.viewModel.login.LoginActivity;
import jalderex.temdad.viewModel.login.model.LoginResponse;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class TokenAuthenticator implements Authenticator {

    Activity context;
    public TokenAuthenticator(Activity context){
        this.context = context;
    }

    @Override
    public Request authenticate(Route route, Response response) throws IOException {

        LoginResponse loginResponse = PrefManager.getInstance(context).getUserAccount();
        G.loginRequest.setUsername(loginResponse.getMobile());
        G.loginRequest.setPassword(loginResponse.getPassword());

        G.loginRequest.setAppVersionCode(BuildConfig.VERSION_CODE);

        // execute blocks the OkHttp thread that is handling the 401 until the login reply arrives;
        // an IOException thrown here propagates out of authenticate.
        retrofit2.Response<ResponseModel> loginReply = RetrofitInstance.getApiService(context).login(G.loginRequest).execute();
        if(loginReply.isSuccessful()){
            ResponseModel responseModel = loginReply.body();

            if (responseModel.isSucess()){

                // getData is written back to JSON and parsed again to produce a typed
                // LoginResponse.
                loginResponse = GsonBuilder.getInstance().fromJson(GsonBuilder.getInstance().toJson(loginReply.body().getData()), LoginResponse.class);
                //save token
                PrefManager.getInstance(context).setUserAccount(GsonBuilder.getInstance().toJson(loginResponse));
                PrefManager.getInstance(context).setToken(loginResponse.getToken());

                return response.request().newBuilder()
                        .header("Token", loginResponse.getToken())
                        .build();

            } else {

                // On a refused login, M is read as a map, and its Return entry decides where the
                // user is sent.
                String _return = ((LinkedTreeMap)responseModel.getM()).get("Return").toString();

                if (_return.equalsIgnoreCase("Splash")){
                    context.startActivity(new Intent(context, Splash.class));
                    context.finish();
                } else {
                    // Any Return value other than Splash clears the saved account and token before
                    // the login screen opens.
                    PrefManager.getInstance(context).setUserAccount("");
                    PrefManager.getInstance(context).setToken("");

                    context.startActivity(new Intent(context, LoginActivity.class));
                    context.finish();
                }

                return null;
            }

        } else return null;
    }

}
