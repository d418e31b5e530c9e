/*
 * Connects the login activity to LoginModel. Each call starts a request and observes the returned
 * LiveData with the activity as lifecycle owner. Every emitted value is forwarded to the matching
 * receive method on the activity.
 */
package jalderex.temdad.viewModel.login.presenter;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import jalderex.temdad.viewModel.login.LoginActivity;
import jalderex.temdad.viewModel.login.model.LoginModel;
import jalderex.temdad.webservice.model.LoginRequest;
import jalderex.temdad.webservice.model.RegisterRequest;

public class LoginPresenter {

    private LoginModel loginModel;
    private LoginActivity loginActivity;

    public LoginPresenter(LoginActivity loginActivity, LoginModel loginModel) {
        this.loginActivity = loginActivity;
        this.loginModel = loginModel;
    }

    /**
     * Observation ends with the activity's lifecycle. Each call registers one more observer on
     * whatever LiveData the model returns.
     */
    public void login(CircularProgressButton btn, LoginRequest loginRequest) {
        this.loginModel.login(loginRequest).observe(loginActivity, result -> {
            this.loginActivity.loginReceive(btn, result);
        });
    }

    /**
     * The mobile and password are read back from the request, so registerReceive gets the
     * credentials that were submitted.
     */
    public void register(CircularProgressButton btn, RegisterRequest registerRequest) {
        this.loginModel.register(registerRequest).observe(loginActivity, result -> {
            this.loginActivity.registerReceive(btn, result, registerRequest.getMobile(), registerRequest.getPassword());
        });
    }
}
