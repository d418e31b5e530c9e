/*
 * Gson model of one ranking row carrying only the user's full name, with helpers that write a list
 * to JSON and read a list or a single row back; UserRankingDialog uses the list pair to pass
 * rankings through its arguments.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import jalderex.temdad.helper.GsonBuilder;

import java.util.List;

public class UserRanking {

    @SerializedName("UserFullName")
    private String userFullName;

    public String getUserFullName() {
        return userFullName;
    }

    public static String toJson(List<UserRanking> userRankList) {

        return GsonBuilder.getInstance().toJson(userRankList);
    }

    public static List<UserRanking> fromJsonList(String json) {

        return GsonBuilder.getInstance().fromJson( json ,  new TypeToken<List<UserRanking>>(){}.getType());

    }

    public static UserRanking fromJson(String json) {

        return GsonBuilder.getInstance().fromJson( json ,  UserRanking.class);

    }
}
