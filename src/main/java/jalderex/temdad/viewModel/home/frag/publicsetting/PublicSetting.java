/*
 * Shows and edits the signed-in user's account settings. When the view is created, it builds the
 * spinner labels and then logs in again with the stored mobile and password. A successful login
 * stores the fresh account and token, and the form is filled from that stored account. Save checks
 * the email, the password repeat and the timer before sending an edit request, and on success logs
 * in again silently to refresh the stored data. The two spinners map positions to server values
 * through lCount and timerValues, so label order must match value order.
 */
package jalderex.temdad.viewModel.home.frag.publicsetting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import jalderex.temdad.G;
import jalderex.temdad.ParentActivity;
import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.GsonBuilder;
import jalderex.temdad.helper.ItemAdapter;
import jalderex.temdad.helper.PrefManager;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.EditTextEx;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.login.model.LoginResponse;
import jalderex.temdad.viewModel.test.frag.test.iFace.TestRecreate;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;
import jalderex.temdad.webservice.model.EditUserRequest;

public class PublicSetting extends Fragment {

    private EditTextEx meli, mail, pass, rePass, bank, timing;
    private TextViewEx save, reset;
    private Spinner litnerCount, testRepet;
    /**
     * The digits here only fix the length, because onViewCreated overwrites every entry with a
     * label. Save reads the Leitner count from the first character of the selected label, so index
     * i must stay count i+1 and counts must stay single-digit.
     */
    private String[] lCount = new String[]{"1", "2", "3", "4", "5"};
    /**
     * Server values for the repeat spinner, matched by index to timerLabels; position 0 sends 0,
     * which loadData treats as the default.
     */
    private String[] timerValues = new String[]{"0", "24", "12", "8", "1"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_public_setting, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        meli = view.findViewById(R.id.meli);
        mail = view.findViewById(R.id.email);
        pass = view.findViewById(R.id.pass);
        rePass = view.findViewById(R.id.re_pass);
        bank = view.findViewById(R.id.bank);
        timing = view.findViewById(R.id.timing);
        testRepet = view.findViewById(R.id.repet_spinner);
        litnerCount = view.findViewById(R.id.litner_spinner);
        save = view.findViewById(R.id.save);
        reset = view.findViewById(R.id.reset);

        view.findViewById(R.id.back).setOnClickListener(v -> getActivity().onBackPressed());

        // Labels for testRepet in the same order as timerValues: first the default text, then each
        // hour count joined to the hour word.
        String[] timerLabels = new String[]{
                getString(R.string.litner_def_time),
                "24 " + getString(R.string.hour),
                "12 " + getString(R.string.hour),
                "8 " + getString(R.string.hour),
                "1 " + getString(R.string.hour)};

        for (int i = 0; i < timerLabels.length; i++) {
            timerLabels[i] = UiUtils.NumberToFa(timerLabels[i]);
        }

        // Rewrites the array in place from the position, so a new view build gives the same labels.
        for (int i = 0; i < lCount.length; i++) {
            lCount[i] = UiUtils.NumberToFa((i + 1) + " " + getResources().getString(R.string.bar) + " " + getResources().getString(R.string.litner_count));
        }

        // The Leitner spinner shows the rebuilt lCount labels; both adapters use cv_text_view for
        // the closed spinner and the platform dropdown layout for the open list.
        ItemAdapter adapter = new ItemAdapter(getActivity(), R.layout.cv_text_view, lCount);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        litnerCount.setAdapter(adapter);

        ItemAdapter timerAdapter = new ItemAdapter(getActivity(), R.layout.cv_text_view, timerLabels);
        timerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        testRepet.setAdapter(timerAdapter);

        // The arrow icons open their spinner's dropdown by simulating a click on it.
        view.findViewById(R.id.arrow).setOnClickListener(v -> litnerCount.performClick());
        view.findViewById(R.id.arrow2).setOnClickListener(v -> testRepet.performClick());
        // The form is only filled after this login succeeds; until then the fields and spinners
        // keep their layout defaults.
        getLoginData(true);

    }

    /**
     * Logs in again through the shared G.loginRequest, overwriting its username and password with
     * the stored ones. On success it stores the new account JSON and token, then loadData reads
     * the account back from PrefManager. showErrors decides whether a failure shows a snackbar;
     * the refresh after a save passes false.
     */
    public void getLoginData(boolean showErrors) {
        LoginResponse loginRes = PrefManager.getInstance(getActivity()).getUserAccount();
        G.loginRequest.setUsername(loginRes.getMobile());
        G.loginRequest.setPassword(loginRes.getPassword());
        WebService.getInstance(getActivity()).loginProgress(G.loginRequest).observe(getViewLifecycleOwner(), response -> {
            if (response instanceof ResponseModel) {
                if (((ResponseModel) response).isSucess()) {
                    // Serializing getData back to JSON and parsing it as LoginResponse turns the
                    // generic parsed data into the typed class.
                    LoginResponse loginResponse = GsonBuilder.getInstance().fromJson(
                            GsonBuilder.getInstance().toJson(((ResponseModel) response).getData())
                            , LoginResponse.class);
                    PrefManager.getInstance(getActivity()).setUserAccount(GsonBuilder.getInstance().toJson(loginResponse));
                    PrefManager.getInstance(getActivity()).setToken(loginResponse.getToken());
                    loadData();
                } else if (showErrors) {
                    ((ParentActivity) getActivity()).showSnackBar(((ResponseModel) response).getMessage());
                }
            } else if (showErrors) {
                ((ParentActivity) getActivity()).showSnackBar("error");
            }
        });
    }


    /**
     * Fills the form from the stored account and wires the reset and save buttons. getLoginData
     * calls this after every successful login, so the listeners are set again each time.
     */
    private void loadData() {
        LoginResponse loginRes = PrefManager.getInstance(getActivity()).getUserAccount();
        meli.setText(UiUtils.NumberToFa(loginRes.getNationalCode()));
        mail.setText(loginRes.getMail());
        bank.setText(UiUtils.NumberToFa(loginRes.getBank()));
        timing.setText(UiUtils.NumberToFa(loginRes.getTimer() + ""));


        // The counter is 1-based while spinner positions are 0-based: a counter of 3 selects
        // position 2, the label for three.
        litnerCount.setSelection(loginRes.getLeitnerCounter() - 1);
        // Inverse of timerValues: 1 to 4, 8 to 3, 12 to 2, 24 to 1; any other value falls back to
        // the default at 0.
        switch (loginRes.getLeitnerTimer()) {
            case 1:
                testRepet.setSelection(4);
                break;
            case 8:
                testRepet.setSelection(3);
                break;
            case 12:
                testRepet.setSelection(2);
                break;
            case 24:
                testRepet.setSelection(1);
                break;
            case 0:
                testRepet.setSelection(0);
                break;
            default:
                testRepet.setSelection(0);
                break;
        }

        // Reset first shows a confirmation dialog; restart sends the Leitner reset request and
        // cancel does nothing.
        reset.setOnClickListener(v -> {
            DialogHelper.showResetLeitnerDialog(getActivity(), new TestRecreate() {
                @Override
                public void restart() {
                    // The result of the reset only produces a snackbar; the form is not reloaded.
                    WebService.getInstance(getActivity()).setResetLeitnr().observe(getViewLifecycleOwner(), response -> {
                        if (response instanceof ResponseModel) {
                            if (((ResponseModel) response).isSucess()) {
                                ((ParentActivity) getActivity()).showSnackBarLong(getString(R.string.opt_restart));
                            } else {
                                ((ParentActivity) getActivity()).showSnackBar(((ResponseModel) response).getMessage());
                            }
                        } else {
                            ((ParentActivity) getActivity()).showSnackBar("error");
                        }
                    });
                }

                @Override
                public void cancel() {
                }
            });
        });
        save.setOnClickListener(v -> {
            String password = pass.getText().toString();
            if (password.length() < 1) {
                password = "";
            }
            // an empty or non-numeric timer falls through to the timer check below
            int timer;
            // The field was filled through NumberToFa in loadData, so its text goes through
            // NumberToEn before Integer.valueOf.
            try {
                timer = Integer.valueOf(UiUtils.NumberToEn(timing.getText().toString()));
            } catch (NumberFormatException e) {
                timer = 0;
            }
            // The Leitner count comes from the first character of the selected label, so position
            // 2 gives the label starting with 3. The repeat value is timerValues at the selected
            // position, so position 3 sends 8.
            EditUserRequest editUserRequest = new EditUserRequest(
                    meli.getText().toString(),
                    mail.getText().toString(),
                    password,
                    bank.getText().toString(),
                    timer,
                    Integer.valueOf(lCount[litnerCount.getSelectedItemPosition()].substring(0, 1)),
                    Integer.valueOf(timerValues[testRepet.getSelectedItemPosition()])
            );

            // Email is optional: an empty field passes, while any other value needs an @ with at
            // least one character on each side.
            if (editUserRequest.getMail().length() > 0 &&
                    !editUserRequest.getMail().matches("^(.+)@(.+)$")) {
                ((ParentActivity) getActivity()).showSnackBar(getString(R.string.email) + " " + getString(R.string.register_full_error));
                return;
            }

            // The repeat check only runs when a password was typed. Only the repeat field is
            // passed through NumberToEn before the comparison, not the request's new password.
            if (pass.getText().length() > 0 &&
                    !editUserRequest.getNewPassword().equals(
                            UiUtils.NumberToEn(rePass.getText().toString()))) {
                ((ParentActivity) getActivity()).showSnackBar(getString(R.string.re_pass) + " " + getString(R.string.register_full_error));
                return;
            }
            // A timer below 1, including a negative number typed by the user, blocks the save with
            // an error snackbar.
            if (editUserRequest.getTimer() < 1) {
                ((ParentActivity) getActivity()).showSnackBar(getString(R.string.time_incorect) + " " + getString(R.string.register_full_error));
                return;
            }
            // After a successful edit, getLoginData(false) logs in again so the stored account and
            // the form reflect the saved values, with no snackbar if that login fails.
            WebService.getInstance(getActivity()).userEdit(editUserRequest).observe(getViewLifecycleOwner(), response -> {
                if (response instanceof ResponseModel) {
                    if (((ResponseModel) response).isSucess()) {
                        ((ParentActivity) getActivity()).showSnackBar(getString(R.string.opt_suc));
                        getLoginData(false);
                    } else {
                        ((ParentActivity) getActivity()).showSnackBar(((ResponseModel) response).getMessage());
                    }
                } else {
                    ((ParentActivity) getActivity()).showSnackBar("error");
                }
            });
        });

    }
}
