/*
 * Gson-mapped holder for the account data returned after login: profile fields, a token, several
 * server-supplied URLs, plan dates and weekday flags, integer counters, notification toggles and a
 * password. Each field is bound to a JSON key by @SerializedName, and only Bank and randomTest use
 * a key that differs from the Java name. Every field has a plain getter and setter, and only
 * getMobile alters what it returns.
 */
package jalderex.temdad.viewModel.login.model;

import com.google.gson.annotations.SerializedName;

public class LoginResponse {
    /**
     * Profile name fields. Gson leaves them null when the response has no such key, and their
     * getters pass null through unchanged.
     */
    @SerializedName("FirstName")
    private String FirstName;
    @SerializedName("LastName")
    private String LastName;
    @SerializedName("NationalCode")
    private String NationalCode;
    /**
     * Read through getMobile, which substitutes an empty string for null.
     */
    @SerializedName("Mobile")
    private String Mobile;
    /**
     * Starts as an empty string, so a response without a Mail key still yields a non-null value.
     * An explicit JSON null would still overwrite it.
     */
    @SerializedName("Mail")
    private String Mail = "";
    /**
     * Filled from the CartNumber key rather than a key named Bank, and also defaults to an empty
     * string.
     */
    @SerializedName("CartNumber")
    private String Bank = "";
    /**
     * Token string as sent by the server; nothing in this class checks or transforms it.
     */
    @SerializedName("Token")
    private String Token;
    /**
     * Server-supplied URL strings, kept exactly as received.
     */
    @SerializedName("LoginUrl")
    private String LoginUrl;
    @SerializedName("PayUrl")
    private String PayUrl;
    @SerializedName("ApkURL")
    private String ApkURL;
    /**
     * Primitive boolean, so a missing key reads as false rather than null.
     */
    @SerializedName("Plan_Active")
    private boolean Plan_Active;
    /**
     * Plan_Frompc, Plan_Topc and Current_Datepc are kept as raw strings alongside Plan_From and
     * Plan_To; no date parsing happens in this class.
     */
    @SerializedName("Plan_Frompc")
    private String Plan_Frompc;
    @SerializedName("Plan_Topc")
    private String Plan_Topc;
    @SerializedName("Plan_From")
    private String Plan_From;
    @SerializedName("Plan_To")
    private String Plan_To;
    @SerializedName("Current_Datepc")
    private String Current_Datepc;


    /**
     * One flag per weekday; each stays false unless the response sets it to true.
     */
    @SerializedName("Plan_Saturday")
    private boolean Plan_Saturday;
    @SerializedName("Plan_Sunday")
    private boolean Plan_Sunday;
    @SerializedName("Plan_Monday")
    private boolean Plan_Monday;
    @SerializedName("Plan_Tuesday")
    private boolean Plan_Tuesday;
    @SerializedName("Plan_Wednesday")
    private boolean Plan_Wednesday;
    @SerializedName("Plan_Thursday")
    private boolean Plan_Thursday;
    @SerializedName("Plan_Friday")
    private boolean Plan_Friday;
    /**
     * Integer settings default to 0 when their key is absent from the response.
     */
    @SerializedName("ProductCount")
    private int ProductCount;
    @SerializedName("Timer")
    private int Timer;
    @SerializedName("LeitnerCounter")
    private int LeitnerCounter;
    @SerializedName("LeitnerTimer")
    private int LeitnerTimer;

    //notif setting
    @SerializedName("NotifPlan")
    private boolean NotifPlan;
    @SerializedName("NotifKarname")
    private boolean NotifKarname;
    @SerializedName("NotifTabligh")
    private boolean NotifTabligh;
    /**
     * Mapped from Random_Active and initialised to false, so a missing key and an explicit false
     * look the same.
     */
    @SerializedName("Random_Active")
    private boolean randomTest = false;

    /**
     * Password as returned in the response, exposed through getPassword and setPassword.
     */
    @SerializedName("Password")
    private String Password;

    /**
     * Further URL strings, handled the same way as LoginUrl and PayUrl.
     */
    @SerializedName("LMSURL")
    private String LMSURL;
    @SerializedName("ShopAzmoonURL")
    private String ShopAzmoonURL;
    @SerializedName("ShopVideoURL")
    private String ShopVideoURL;

    public String getFirstName() {
        return FirstName;
    }

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public String getLastName() {
        return LastName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * Returns an empty string instead of null, so callers can use the result without a null check.
     * FirstName, LastName and the other String getters have no such guard.
     */
    public String getMobile() {
        if (Mobile != null)
            return Mobile;
        else
            return "";
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getNationalCode() {
        return NationalCode;
    }

    public void setNationalCode(String nationalCode) {
        NationalCode = nationalCode;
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

    public boolean isPlan_Active() {
        return Plan_Active;
    }

    public void setPlan_Active(boolean plan_Active) {
        Plan_Active = plan_Active;
    }

    public String getPlan_From() {
        return Plan_From;
    }

    public void setPlan_From(String plan_From) {
        Plan_From = plan_From;
    }

    public String getPlan_To() {
        return Plan_To;
    }

    public void setPlan_To(String plan_To) {
        Plan_To = plan_To;
    }

    public boolean isPlan_Saturday() {
        return Plan_Saturday;
    }

    public void setPlan_Saturday(boolean plan_Saturday) {
        Plan_Saturday = plan_Saturday;
    }

    public boolean isPlan_Sunday() {
        return Plan_Sunday;
    }

    public void setPlan_Sunday(boolean plan_Sunday) {
        Plan_Sunday = plan_Sunday;
    }

    public boolean isPlan_Monday() {
        return Plan_Monday;
    }

    public void setPlan_Monday(boolean plan_Monday) {
        Plan_Monday = plan_Monday;
    }

    public boolean isPlan_Tuesday() {
        return Plan_Tuesday;
    }

    public void setPlan_Tuesday(boolean plan_Tuesday) {
        Plan_Tuesday = plan_Tuesday;
    }

    public boolean isPlan_Wednesday() {
        return Plan_Wednesday;
    }

    public void setPlan_Wednesday(boolean plan_Wednesday) {
        Plan_Wednesday = plan_Wednesday;
    }

    public boolean isPlan_Friday() {
        return Plan_Friday;
    }

    public void setPlan_Friday(boolean plan_Friday) {
        Plan_Friday = plan_Friday;
    }

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getMail() {
        return Mail;
    }

    public void setMail(String mail) {
        Mail = mail;
    }

    /**
     * Returns the value that Gson read from the CartNumber key.
     */
    public String getBank() {
        return Bank;
    }

    public void setBank(String bank) {
        Bank = bank;
    }

    public String getLoginUrl() {
        return LoginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        LoginUrl = loginUrl;
    }

    public String getPayUrl() {
        return PayUrl;
    }

    public void setPayUrl(String payUrl) {
        PayUrl = payUrl;
    }

    public String getApkURL() {
        return ApkURL;
    }

    public void setApkURL(String apkURL) {
        ApkURL = apkURL;
    }

    public boolean isPlan_Thursday() {
        return Plan_Thursday;
    }

    public void setPlan_Thursday(boolean plan_Thursday) {
        Plan_Thursday = plan_Thursday;
    }

    public int getProductCount() {
        return ProductCount;
    }

    public void setProductCount(int productCount) {
        ProductCount = productCount;
    }

    public boolean isNotifPlan() {
        return NotifPlan;
    }

    public void setNotifPlan(boolean notifPlan) {
        NotifPlan = notifPlan;
    }

    public boolean isNotifKarname() {
        return NotifKarname;
    }

    public void setNotifKarname(boolean notifKarname) {
        NotifKarname = notifKarname;
    }

    public boolean isNotifTabligh() {
        return NotifTabligh;
    }

    public void setNotifTabligh(boolean notifTabligh) {
        NotifTabligh = notifTabligh;
    }

    public String getPlan_Frompc() {
        return Plan_Frompc;
    }

    public void setPlan_Frompc(String plan_Frompc) {
        Plan_Frompc = plan_Frompc;
    }

    public String getPlan_Topc() {
        return Plan_Topc;
    }

    public void setPlan_Topc(String plan_Topc) {
        Plan_Topc = plan_Topc;
    }

    public String getCurrent_Datepc() {
        return Current_Datepc;
    }

    public void setCurrent_Datepc(String current_Datepc) {
        Current_Datepc = current_Datepc;
    }

    /**
     * The accessor follows the Java field name, not the JSON key Random_Active.
     */
    public boolean isRandomTest() {
        return randomTest;
    }

    public void setRandomTest(boolean randomTest) {
        this.randomTest = randomTest;
    }

    public String getLMSURL() {
        return LMSURL;
    }

    public void setLMSURL(String LMSURL) {
        this.LMSURL = LMSURL;
    }

    public String getShopAzmoonURL() {
        return ShopAzmoonURL;
    }

    public void setShopAzmoonURL(String shopAzmoonURL) {
        ShopAzmoonURL = shopAzmoonURL;
    }

    public String getShopVideoURL() {
        return ShopVideoURL;
    }

    public void setShopVideoURL(String shopVideoURL) {
        ShopVideoURL = shopVideoURL;
    }
}
