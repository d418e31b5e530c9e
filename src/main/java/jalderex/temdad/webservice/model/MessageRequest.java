package jalderex.temdad.webservice.model;

import com.google.gson.annotations.SerializedName;

/**
 * JSON body of a support question: a title naming the test and the user's text.
 */
public class MessageRequest {

    @SerializedName("Title")
    private String Title;

    @SerializedName("Text")
    private String Text;

    /**
     * There are no setters, so both values are fixed when the request is built.
     */
    public MessageRequest(String title, String text) {
        Title = title;
        Text = text;
    }
}
