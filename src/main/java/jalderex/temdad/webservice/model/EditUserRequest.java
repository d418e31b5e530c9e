/*
 * Request body of four strings (NationalCode, Mail, NewPassword, CartNumber) and three ints
 * (Timer, LeitnerCounter, LeitnerTimer), sent by Gson under the SerializedName keys.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

import jalderex.temdad.helper.UiUtils;

public class EditUserRequest {

    @SerializedName("NationalCode")
    private String NationalCode;

    @SerializedName("Mail")
    private String Mail;

    @SerializedName("NewPassword")
    private String NewPassword;

    @SerializedName("Timer")
    private int Timer;

    /**
     * LeitnerCounter and LeitnerTimer are separate keys; the constructor takes them in that order,
     * after timer.
     */
    @SerializedName("LeitnerCounter")
    private int LeitnerCounter;

    @SerializedName("LeitnerTimer")
    private int LeitnerTimer;

    @SerializedName("CartNumber")
    private String CartNumber;

    /**
     * Each string argument passes through UiUtils.NumberToEn before it is stored; meli fills
     * NationalCode and cart fills CartNumber, and the three ints are kept unchanged.
     */
    public EditUserRequest(String meli, String mail, String newPassword, String cart, int timer, int leitnerCounter, int leitnerTimer) {
        Mail = UiUtils.NumberToEn(mail);
        NationalCode = UiUtils.NumberToEn(meli);
        NewPassword = UiUtils.NumberToEn(newPassword);
        CartNumber = UiUtils.NumberToEn(cart);
        Timer = timer;
        LeitnerCounter = leitnerCounter;
        LeitnerTimer = leitnerTimer;

    }

    public String getMail() {
        return Mail;
    }

    /**
     * The setters store values as given, without the NumberToEn step the constructor applies, so
     * strings set later reach the request untouched.
     */
    public void setMail(String mail) {
        Mail = mail;
    }

    public String getNationalCode() {
        return NationalCode;
    }

    public void setNationalCode(String nationalCode) {
        NationalCode = nationalCode;
    }

    public String getNewPassword() {
        return NewPassword;
    }

    public void setNewPassword(String newPassword) {
        NewPassword = newPassword;
    }

    public int getTimer() {
        return Timer;
    }

    public void setTimer(int timer) {
        Timer = timer;
    }

    public int getLeitnerCounter() {
        return LeitnerCounter;
    }

    public void setLeitnerCounter(int leitnerCounter) {
        LeitnerCounter = leitnerCounter;
    }

    public int getLeitnerTimer() {
        return LeitnerTimer;
    }

    public void setLeitnerTimer(int leitnerTimer) {
        LeitnerTimer = leitnerTimer;
    }

    public String getCartNumber() {
        return CartNumber;
    }

    public void setCartNumber(String cartNumber) {
        CartNumber = cartNumber;
    }
}
