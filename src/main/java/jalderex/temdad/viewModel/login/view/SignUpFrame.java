/*
 * Custom layout for the registration form: name, family name, phone, password with confirmation,
 * and a rules checkbox. initView inflates the layout and wires the buttons. Confirm runs checkForm
 * and, only when every check passes, hands the converted values to LoginActivity.register. Both
 * back controls return to the login frame through LoginActivity.showLoginFrame. setActivity must
 * be called first, since checkForm reports errors through the activity.
 */
package jalderex.temdad.viewModel.login.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jalderex.temdad.R;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.login.LoginActivity;

public class SignUpFrame extends FrameLayout {

    Context context;
    LoginActivity loginActivity;

    TextInputEditText name, family, phone, pass, rePass;
    TextViewEx lastUser;
    com.rey.material.widget.CheckBox rules;
    LinearLayout backToLogin;
    CircularProgressButton confirm;

    public SignUpFrame(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Does not call initView; the owner must call it once before the form is usable.
     */
    public SignUpFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * The only constructor that builds the form itself.
     */
    public SignUpFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void setActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    /**
     * Inflates cv_signup_frame and binds the fields. Calling it a second time would inflate
     * another copy into this frame.
     */
    public void initView() {
        inflate(context, R.layout.cv_signup_frame, this);

        name = findViewById(R.id.name);
        family = findViewById(R.id.family);
        phone = findViewById(R.id.phone);
        pass = findViewById(R.id.pass);
        rePass = findViewById(R.id.re_pass);
        name.setTypeface(UiUtils.getTypeface(context));
        family.setTypeface(UiUtils.getTypeface(context));
        phone.setTypeface(UiUtils.getTypeface(context));
        pass.setTypeface(UiUtils.getTypeface(context));
        rePass.setTypeface(UiUtils.getTypeface(context));

        ((TextInputLayout) findViewById(R.id.tlable1)).setTypeface(UiUtils.getTypeface(context));
        ((TextInputLayout) findViewById(R.id.tlable2)).setTypeface(UiUtils.getTypeface(context));
        ((TextInputLayout) findViewById(R.id.tlable3)).setTypeface(UiUtils.getTypeface(context));
        ((TextInputLayout) findViewById(R.id.tlable4)).setTypeface(UiUtils.getTypeface(context));
        ((TextInputLayout) findViewById(R.id.tlable5)).setTypeface(UiUtils.getTypeface(context));
        // Only the phone and both password fields get farsiNumberEdittext, but all five values
        // still pass through NumberToEn when read.
        UiUtils.farsiNumberEdittext(phone);
        UiUtils.farsiNumberEdittext(pass);
        UiUtils.farsiNumberEdittext(rePass);

        lastUser = findViewById(R.id.new_user);
        rules = findViewById(R.id.rules);
        rules.setTypeface(UiUtils.getTypeface(context));
        confirm = findViewById(R.id.login);
        backToLogin = findViewById(R.id.back_login);
        String haveAccountText = context.getString(R.string.have_account);
        // Bolds the hear word inside have_account: the text before its first occurrence, the word
        // in b tags, then the rest starting five characters after the match begins. If
        // have_account lacks that word, indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        haveAccountText = haveAccountText.substring(0, haveAccountText.indexOf(context.getString(R.string.hear))) + "<b>" +
                context.getString(R.string.hear) + "</b>" +
                haveAccountText.substring(haveAccountText.indexOf(context.getString(R.string.hear)) + 5);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            lastUser.setText(Html.fromHtml(haveAccountText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            lastUser.setText(Html.fromHtml(haveAccountText));
        }
        confirm.setTypeface(UiUtils.getTypeface(context));
        // After checkForm succeeds, the values are read again, each through NumberToEn, so
        // register receives the same strings that were validated.
        confirm.setOnClickListener(v -> {
            if (loginActivity == null)
                return;
            if (checkForm()) {
                String uName = UiUtils.NumberToEn(name.getText().toString());
                String uFamily = UiUtils.NumberToEn(family.getText().toString());
                String uPhone = UiUtils.NumberToEn(phone.getText().toString());
                String uPass = UiUtils.NumberToEn(pass.getText().toString());
                if (loginActivity != null)
                    loginActivity.register(confirm, uName, uFamily, uPhone, uPass);
            }
        });
        backToLogin.setOnClickListener(v -> {
            if (loginActivity != null)
                loginActivity.showLoginFrame(true);
        });
        // Opens the rules page in whichever app handles ACTION_VIEW for that URL. If no such app
        // exists, startActivity throws ActivityNotFoundException.
        findViewById(R.id.rule_link).setOnClickListener(v -> {
            String url = "https://app.example/fa/pages/52";
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            context.startActivity(i);
        });
        // The top back button reuses backToLogin's handler, so both behave alike, including the
        // null-activity check.
        findViewById(R.id.back).setOnClickListener(v -> {
            backToLogin.performClick();
        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which is shown as a snackbar. For
     * example, an empty name together with a bad phone reports only the name, built from the field
     * hint plus register_full_error.
     */
    private boolean checkForm() {
        String uName = UiUtils.NumberToEn(name.getText().toString());
        String uFamily = UiUtils.NumberToEn(family.getText().toString());
        String uPhone = UiUtils.NumberToEn(phone.getText().toString());
        String uPass = UiUtils.NumberToEn(pass.getText().toString());
        String uRePass = UiUtils.NumberToEn(rePass.getText().toString());
        if (uName.length() < 1) {
            loginActivity.showSnackBar(name.getHint().toString() + " "
                    + context.getResources().getString(R.string.register_full_error));
            return false;
        }
        if (uFamily.length() < 1) {
            loginActivity.showSnackBar(family.getHint().toString() + " "
                    + context.getResources().getString(R.string.register_full_error));
            return false;
        }
        // Same rule as the login form: 09 followed by exactly nine digits, 11 characters in all.
        if (!uPhone.matches("09\\d{9}")) {
            loginActivity.showSnackBar(phone.getHint().toString() + " "
                    + context.getResources().getString(R.string.register_full_error));
            return false;
        }
        if (uPass.length() < 1) {
            loginActivity.showSnackBar(pass.getHint().toString() + " "
                    + context.getResources().getString(R.string.register_full_error));
            return false;
        }
        // Both sides are compared after the same NumberToEn conversion. A mismatch reports the
        // re_pass label with register_full_error.
        if (!uPass.equals(uRePass)) {
            loginActivity.showSnackBar(getResources().getString(R.string.re_pass) + " "
                    + context.getResources().getString(R.string.register_full_error));
            return false;
        }
        // The rules checkbox is checked last and uses its own message, register_rule_error.
        if (!rules.isChecked()) {
            loginActivity.showSnackBar(context.getResources().getString(R.string.register_rule_error));
            return false;
        }
        return true;
    }
}
