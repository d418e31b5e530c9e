/*
 * Holds the sign-up fields that Gson writes under the annotated keys. Mobile and Password are the
 * only fields with getters, so they are the only values this class gives back after the body is
 * built.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body for a sign-up; mobile and password are read back to sign in right after.
 */
public class RegisterRequest {

    @SerializedName("FirstName")
    private String FirstName;

    @SerializedName("LastName")
    private String LastName;

    @SerializedName("Mobile")
    private String Mobile;

    @SerializedName("Password")
    private String Password;

    public void setFirstName(String firstName) {
        FirstName = firstName;
    }

    public void setLastName(String lastName) {
        LastName = lastName;
    }

    /**
     * Returns exactly what setMobile stored, or null if it was never set, so a sign-in built from
     * it sends that same value.
     */
    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }
}
