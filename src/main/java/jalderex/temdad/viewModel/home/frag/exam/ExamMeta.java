/*
 * Holds three ints of a started exam session, filled through setters and copied by
 * ExamFragment.newInstance into its arguments. A field that is never set reads as 0.
 */
package jalderex.temdad.viewModel.home.frag.exam;

/**
 * Session data of a started exam, read from the Meta of GetMyOnlineTests.
 */
public class ExamMeta {
    /**
     * Sent with each answer, delete and finish call in ExamFragment.
     */
    private int userOnlineTestManagementId;
    private int remainingTestTime;
    /**
     * ExamFragment starts one question after the question with this id.
     */
    private int lastOnlineTestAnswerQuestionId;

    public int getUserOnlineTestManagementId() {
        return userOnlineTestManagementId;
    }

    public void setUserOnlineTestManagementId(int id) {
        userOnlineTestManagementId = id;
    }

    /**
     * In seconds.
     */
    public int getRemainingTestTime() {
        return remainingTestTime;
    }

    public void setRemainingTestTime(int seconds) {
        remainingTestTime = seconds;
    }

    public int getLastOnlineTestAnswerQuestionId() {
        return lastOnlineTestAnswerQuestionId;
    }

    public void setLastOnlineTestAnswerQuestionId(int id) {
        lastOnlineTestAnswerQuestionId = id;
    }
}
