/*
 * Custom layout for the phone-and-password login form. initView inflates the layout, styles the
 * fields and wires three click handlers. Login validates input and calls LoginActivity.login, the
 * remember link opens a recovery dialog whose phone number is sent through WebService, and
 * register asks the activity to show the sign-up frame. setActivity has to be called first,
 * because the login and register handlers return early while the activity is null.
 */
package jalderex.temdad.viewModel.login.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import br.com.simplepass.loading_button_lib.customViews.CircularProgressButton;

import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import jalderex.temdad.R;
import jalderex.temdad.helper.DialogHelper;
import jalderex.temdad.helper.UiUtils;
import jalderex.temdad.view.textview.TextViewEx;
import jalderex.temdad.viewModel.login.LoginActivity;
import jalderex.temdad.webservice.ResponseModel;
import jalderex.temdad.webservice.WebService;

public class LoginFrame extends FrameLayout {

    Context context;
    LoginActivity loginActivity;
    TextInputEditText phone, pass;
    TextViewEx remember, newUser;
    CircularProgressButton login;
    LinearLayout register;

    /**
     * Does not call initView, so the owner must call it once before the form has children or
     * handlers.
     */
    public LoginFrame(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Used for XML inflation. Like the one-argument constructor, it leaves initView to the owner.
     */
    public LoginFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Only this constructor builds the form itself by calling initView.
     */
    public LoginFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public void setActivity(LoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    public void initView(String Number) {
        initView();
    }

    /**
     * Each call inflates cv_login_frame into this frame and re-binds the fields, so it should run
     * once per instance.
     */
    public void initView() {
        inflate(context, R.layout.cv_login_frame, this);
        login = findViewById(R.id.login);
        register = findViewById(R.id.register);
        phone = findViewById(R.id.phone);
        pass = findViewById(R.id.pass);
        phone.setTypeface(UiUtils.getTypeface(context));
        pass.setTypeface(UiUtils.getTypeface(context));
        ((TextInputLayout) findViewById(R.id.tlable1)).setTypeface(UiUtils.getTypeface(context));
        ((TextInputLayout) findViewById(R.id.tlable2)).setTypeface(UiUtils.getTypeface(context));

        // On Lollipop and later, the password toggle gets a custom drawable and tint, and its
        // button is shrunk to 25 dp square.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            ((TextInputLayout) findViewById(R.id.tlable2)).setPasswordVisibilityToggleDrawable(R.drawable.show_password_selector_svg);
            ((TextInputLayout) findViewById(R.id.tlable2)).setPasswordVisibilityToggleTintList(ColorStateList.valueOf(getResources().getColor(R.color.nav_menu_icon)));
            CheckableImageButton toggle = ((TextInputLayout) findViewById(R.id.tlable2)).findViewById(R.id.text_input_password_toggle);
            FrameLayout.LayoutParams toggleParams = (FrameLayout.LayoutParams) toggle.getLayoutParams();
            toggleParams.width = UiUtils.dpToPx(context, 25);
            toggleParams.height = UiUtils.dpToPx(context, 25);
            toggle.setLayoutParams(toggleParams);
        }
        // Both fields go through UiUtils.farsiNumberEdittext. The click handler reads their text
        // back through NumberToEn before validating.
        pass.setCompoundDrawablePadding(UiUtils.dpToPx(context, 10));
        UiUtils.farsiNumberEdittext(phone);
        UiUtils.farsiNumberEdittext(pass);
        remember = findViewById(R.id.remember);
        remember.setText(Html.fromHtml(getResources().getString(R.string.remember_pass)));
        newUser = findViewById(R.id.new_user);
        String registerText = context.getString(R.string.register_desc);
        // Wraps the register word in bold: the text before its first occurrence, then the word in
        // b tags, then register_desc from index 25 onward. If register_desc does not contain that
        // word, indexOf returns -1 and substring throws StringIndexOutOfBoundsException.
        registerText = registerText.substring(0, registerText.indexOf(context.getString(R.string.register))) + "<b>" + context.getString(R.string.register) + "</b>" + registerText.substring(25);
        // The flagged fromHtml overload exists only from API 24, so older devices use the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            newUser.setText(Html.fromHtml(registerText, Html.FROM_HTML_MODE_COMPACT));
        } else {
            newUser.setText(Html.fromHtml(registerText));
        }

        login.setTypeface(UiUtils.getTypeface(context));
        login.setOnClickListener(v -> {
            // Taps made before setActivity are ignored.
            if (loginActivity == null)
                return;
            String phoneNumber = UiUtils.NumberToEn(phone.getText().toString());
            String password = UiUtils.NumberToEn(pass.getText().toString());
            // Accepts exactly 11 digits starting with 09. A ten-digit entry without the leading
            // zero, or one containing spaces, fails and shows phone_incorrect. Any non-empty
            // password passes this check.
            if (phoneNumber.matches("09\\d{9}")) {
                if (password.length() > 0) {
                    loginActivity.login(login, phoneNumber, password);
                } else {
                    loginActivity.showSnackBar(getResources().getString(R.string.pass_inccorect));
                }
            } else {
                loginActivity.showSnackBar(getResources().getString(R.string.phone_incorrect));
            }
        });
        remember.setOnClickListener(view -> {
            // The dialog hands back a phone number, which is sent to forgetPass. A ResponseModel
            // result shows its own message, and any other result shows the generic error string.
            DialogHelper.showForgetPassDialog(loginActivity, phone -> WebService.getInstance(loginActivity)
                    .forgetPass(loginActivity, phone).observe(loginActivity, result -> {
                        if (result instanceof ResponseModel) {
                            loginActivity.showSnackBar(((ResponseModel) result).getMessage());
                        } else {
                            loginActivity.showSnackBar(loginActivity.getResources().getString(R.string.error));
                        }
                    }));
        });
        register.setOnClickListener(v -> {
            // Switches to the sign-up form only once an activity is attached.
            if (loginActivity != null) {
                loginActivity.showSignUpFrame(true);
            }
        });
    }
}
