/*
 * Declares login and registration requests and their result handlers. Each method takes the
 * progress button that started the request, and registerReceive also gets the phone and password
 * that were submitted.
 */
package jalderex.temdad.viewModel.login.iFace;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

public interface LoginIFace {
    void login(CircularProgressButton btn, String phone, String pass);

    void loginReceive(CircularProgressButton btn, Object result);

    void register(CircularProgressButton btn, String name, String family, String phone, String pass);

    void registerReceive(CircularProgressButton btn, Object result, String phone, String pass);
}
