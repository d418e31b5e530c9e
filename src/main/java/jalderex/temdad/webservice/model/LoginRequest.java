/*
 * Holds the sign-in fields that Gson writes under the keys named in the SerializedName
 * annotations. Each field is set only through its setter, and the class has no getters, so the
 * JSON body is its only output.
 */
package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body for a sign-in: credentials plus the device and app version details filled in by G.
 */
public class LoginRequest {

    @SerializedName("Username")
    private String Username;

    @SerializedName("Password")
    private String Password;

    /**
     * An int, so a request whose setter was never called still carries 0 under AppVersionCode
     * instead of leaving the key out.
     */
    @SerializedName("AppVersionCode")
    private int AppVersionCode;

    @SerializedName("ClientOsVersion")
    private String ClientOsVersion;

    @SerializedName("DeviceID")
    private String DeviceID;

    @SerializedName("DeviceName")
    private String DeviceName;

    public void setUsername(String username) {
        Username = username;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setAppVersionCode(int appVersionCode) {
        AppVersionCode = appVersionCode;
    }

    public void setClientOsVersion(String clientOsVersion) {
        ClientOsVersion = clientOsVersion;
    }

    public void setDeviceID(String deviceID) {
        DeviceID = deviceID;
    }

    public void setDeviceName(String deviceName) {
        DeviceName = deviceName;
    }
}
