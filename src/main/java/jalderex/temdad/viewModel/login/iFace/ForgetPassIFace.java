/*
 * Declares one callback that receives a phone number for password recovery.
 */
package jalderex.temdad.viewModel.login.iFace;

public interface ForgetPassIFace {
    void forget(String phone);
}
