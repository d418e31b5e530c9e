package jalderex.temdad.viewModel.home.frag.exam;

import com.google.gson.annotations.SerializedName;

import jalderex.temdad.helper.GsonBuilder;

/**
 * An online exam (or an exam category, which has the same Id/Title shape), parsed by Gson.
 */
public class Exam {
    @SerializedName("Id")
    private int id;
    @SerializedName("Title")
    private String title;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * toJson and fromJson carry an exam through a Bundle as text, as ExamFragment.newInstance
     * does.
     */
    public static String toJson(Exam exam) {
        return GsonBuilder.getInstance().toJson(exam);
    }

    public static Exam fromJson(String json) {
        return GsonBuilder.getInstance().fromJson(json, Exam.class);
    }
}
