/*
 * Request body holding one Mobile string, stored unchanged by the constructor and sent by Gson
 * under the key Mobile.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

public class ForgetPassRequest {

    @SerializedName("Mobile")
    private String Mobile;

    public ForgetPassRequest(String mobile) {
        this.Mobile = mobile;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

}
