/*
 * Thin data source for the login screen. Each method forwards its request object to the WebService
 * singleton, obtained with the stored activity, and returns the LiveData that will carry the
 * server's result as a plain Object.
 */
package jalderex.temdad.viewModel.login.model;

import android.app.Activity;

import androidx.lifecycle.LiveData;

import jalderex.temdad.webservice.WebService;
import jalderex.temdad.webservice.model.LoginRequest;
import jalderex.temdad.webservice.model.RegisterRequest;

public class LoginModel {
    private Activity context;

    public LoginModel(Activity context) {
        this.context = context;
    }

    public LiveData<Object> login(LoginRequest loginRequest) {
        return WebService.getInstance(context).login(loginRequest);
    }

    public LiveData<Object> register(RegisterRequest registerRequest) {
        return WebService.getInstance(context).register(registerRequest);
    }
}
