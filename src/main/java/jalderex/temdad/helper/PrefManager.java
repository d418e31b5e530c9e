/*
 * Stores the app's settings and small cached data in one private SharedPreferences file, reached
 * through a single instance that is created on first use. Every setter goes through updateValue,
 * which picks the typed put from the value's runtime type and writes through one editor kept for
 * the instance's lifetime. Getters read the file directly and return a default for any missing
 * key. The file holds font settings, the login token and account JSON, theme and colour, one-shot
 * flags that start true, the last recorded version code, exam question and budget JSON, and one
 * chosen answer per question under a key built from its id.
 */
package jalderex.temdad.helper;

import android.content.Context;
import android.content.SharedPreferences;

import jalderex.temdad.BuildConfig;
import jalderex.temdad.R;
import jalderex.temdad.viewModel.home.frag.exam.Question;
import jalderex.temdad.viewModel.login.model.LoginResponse;

import java.util.List;

public class PrefManager {
    /**
     * The file name is the fully qualified class name, so moving or renaming this class switches
     * to a different file and every stored value reads as its default.
     */
    private final static String PREF_NAME = PrefManager.class.getName();
    private final String KEY_FONT_SIZE = "font_size";
    private final String KEY_FONT_SPACE_SIZE = "font_space";
    private final String KEY_LOGIN_TOKEN = "login_token";
    private final String KEY_USER_ACCOUNT = "user_account";
    private final String KEY_FIRST_TIME = "KEY_FIRST_TIME";
    private final String KEY_FIRST_SHOP = "KEY_FIRST_SHOP";
    private final String KEY_TOW_TEST_TIME = "KEY_TOW_TEST_TIME";
    private final String KEY_FONT_CHANGE = "KEY_FONT_CHANGE";
    private final String KEY_TALAEI_FIRST_TIME = "KEY_TALAEI_FIRST_TIME";
    private final String KEY_LAST_VER = "KEY_LAST_VER";
    private final String KEY_WEB_SERVICE = "KEY_WEB_SERVICE";
    private final String KEY_PAGE_BACKGROUND_COLOR = "page_color";
    private final String KEY_DAY_THEME = "day";
    private final String KEY_EXAM_QUESTIONS = "exam_questions";
    private final String KEY_MESSAGE_MANAGER = "key_message_manager";
    private final String KEY_DONT_SHOW_MESSAGE_MANAGER = "key_dont_show_message_manager";
    private final String KEY_EXAM_BUDGETS = "exam_budgets";
    private final String KEY_VOICE_LAST = "lastvoicethatuserlisten";
    /**
     * Used as a prefix rather than a whole key: the choice for question 42 is stored under
     * question_choice42.
     */
    private final String KEY_QUESTION_CHOICE = "question_choice";
    private SharedPreferences pref;
    /**
     * Created once in the constructor and reused by every write, clearAnswers included, so puts
     * from any method are written together on the next apply or commit.
     */
    private SharedPreferences.Editor editor;
    private Context mContext;
    private static PrefManager prefManager;


    //Constructor.....................................................
    private PrefManager(Context context) {
        mContext = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        editor = pref.edit();
    }

    /**
     * Builds the instance on the first call and returns it afterwards; the context from that first
     * call is the one kept for resources, and contexts passed later are ignored.
     */
    public static PrefManager getInstance(Context context) {
        if (prefManager == null)
            prefManager = new PrefManager(context);
        return prefManager;
    }

    /**
     * Only String, Integer, Boolean, Long and Float are accepted; any other type throws
     * IllegalArgumentException before anything is put. A null value matches no branch and fails at
     * getClass with NullPointerException, so setToken(null) and similar calls throw instead of
     * clearing the key.
     */
    private void updateValue(String key, Object value) {
        if (value instanceof String)
            editor.putString(key, (String) value);
        else if (value instanceof Integer)
            editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean)
            editor.putBoolean(key, (Boolean) value);
        else if (value instanceof Long)
            editor.putLong(key, (Long) value);
        else if (value instanceof Float)
            editor.putFloat(key, (Float) value);
        else throw new IllegalArgumentException("Unsupported type: " + value.getClass().getSimpleName());
        // apply queues the write in the background; commit then writes synchronously and returns
        // once the file is written.
        editor.apply();
        editor.commit();
    }

    // Font size**********//
    public void setFontSize(int fontSize) {
        updateValue(KEY_FONT_SIZE, fontSize);
    }

    public int getFontSize() {
        // 9 here and 6 for the spacing below are returned until the matching setter has stored a
        // value.
        return pref.getInt(KEY_FONT_SIZE, 9);
    }

    public void setFontSpaceSize(int fontSpaceSize) {
        updateValue(KEY_FONT_SPACE_SIZE, fontSpaceSize);
    }

    public int getFontSpaceSize() {
        return pref.getInt(KEY_FONT_SPACE_SIZE, 6);
    }


    // Token *********/
    public void setToken(String token) {
        updateValue(KEY_LOGIN_TOKEN, token);
    }

    public String getToken() {
        return pref.getString(KEY_LOGIN_TOKEN, "");
    }

    // User account *********/
    public void setUserAccount(String userAccountJson) {
        updateValue(KEY_USER_ACCOUNT, userAccountJson);
    }

    public LoginResponse getUserAccount() {
        String user = pref.getString(KEY_USER_ACCOUNT, "");
        // The stored default is an empty string, which yields a new LoginResponse instead of null;
        // any other stored text is parsed as LoginResponse JSON.
        if (user.length() > 0)
            return GsonBuilder.getInstance().fromJson(user, LoginResponse.class);
        else return new LoginResponse();
    }

    public boolean getDayNight() {
        // True means day mode; the default is true.
        return pref.getBoolean(KEY_DAY_THEME, true);
    }

    public void setDayNight(boolean day) {
        updateValue(KEY_DAY_THEME, day);
    }

    public int getBackgroundColor() {
        // The default comes from the page_back colour resource and is resolved on every call,
        // using the context the singleton kept.
        return pref.getInt(KEY_PAGE_BACKGROUND_COLOR, mContext.getResources().getColor(R.color.page_back));
    }

    public void setBackgroundColor(int color) {
        updateValue(KEY_PAGE_BACKGROUND_COLOR, color);
    }

    /**
     * Each first-time flag reads true until its setter stores false. Those setters take no
     * argument, so they can only turn a flag off; clearFirstTime is the only way back, and it
     * covers KEY_FIRST_TIME alone.
     */
    public boolean isFirstTime() {
        return pref.getBoolean(KEY_FIRST_TIME, true);
    }

    public void setFirstTime() {
        updateValue(KEY_FIRST_TIME, false);
    }

    public boolean isFirstTimeShop() {
        return pref.getBoolean(KEY_FIRST_SHOP, true);
    }

    public void setFirstTimeShop() {
        updateValue(KEY_FIRST_SHOP, false);
    }

    public boolean isTwoTestTime() {
        return pref.getBoolean(KEY_TOW_TEST_TIME, true);
    }

    public void setTwoTestTime() {
        updateValue(KEY_TOW_TEST_TIME, false);
    }

    public boolean isFontChnage() {
        return pref.getBoolean(KEY_FONT_CHANGE, true);
    }

    public void setFontChnage() {
        updateValue(KEY_FONT_CHANGE, false);
    }

    public boolean isTalaeiFirstTime() {
        return pref.getBoolean(KEY_TALAEI_FIRST_TIME, true);
    }

    public void setTalaeiFirstTime() {
        updateValue(KEY_TALAEI_FIRST_TIME, false);
    }

    public void clearFirstTime() {
        updateValue(KEY_FIRST_TIME, true);
    }

    public boolean isUpdated() {
        // True while the stored version is below the app's version code. A fresh install stores
        // nothing and reads 1, so this returns true until setLastVer records the version code.
        return pref.getInt(KEY_LAST_VER, 1) < BuildConfig.VERSION_CODE;
    }

    public int getVer() {
        return pref.getInt(KEY_LAST_VER, 1);
    }

    public void setLastVer() {
        // Recording the current version code makes isUpdated false until a build with a higher
        // version code is installed.
        updateValue(KEY_LAST_VER, BuildConfig.VERSION_CODE);
    }

    public boolean isDebug() {
        // Until setDebug runs, this follows the build's DEBUG flag; once a value is stored, that
        // value wins whatever the build type.
        return pref.getBoolean(KEY_WEB_SERVICE, BuildConfig.DEBUG);
    }

    public void setDebug(boolean isDebug) {
        updateValue(KEY_WEB_SERVICE, isDebug);
    }

    public void setExamQuestions(String json) {
        updateValue(KEY_EXAM_QUESTIONS, json);
    }

    public void setExamBudgets(String json) {
        updateValue(KEY_EXAM_BUDGETS, json);
    }

    public String getExamQuestionJson() {
        return pref.getString(KEY_EXAM_QUESTIONS, "");
    }

    public String getExamBudgetsJson() {
        return pref.getString(KEY_EXAM_BUDGETS, "");
    }

    public void clearAnswers() {
        // Parses the stored question list and blanks the choice for each question in it; choices
        // stored for ids that are no longer in that list keep their values.
        List<Question> questionList = Question.fromJsonList(getExamQuestionJson());
        for (Question question : questionList) {
            editor.putString(KEY_QUESTION_CHOICE + question.getId(), "");
        }
        // Only apply is called here, so the blanked choices are written in the background after
        // this method returns.
        editor.apply();
    }

    public void setQuestionChoice(int questionID, String answerID) {
        // An empty string is both the default for a missing choice and the value clearAnswers
        // writes.
        updateValue(KEY_QUESTION_CHOICE + questionID, answerID);
    }

    public String getQuestionChoice(int questionID) {
        return pref.getString(KEY_QUESTION_CHOICE + questionID, "");
    }

    public String getlastmeesagemanger() {
        return pref.getString(KEY_MESSAGE_MANAGER, "");
    }

    public void setlastmessagemanager(String message) {
        updateValue(KEY_MESSAGE_MANAGER, message);
    }

    public boolean getcanshowmeesagemanager() {
        // The key stores "don't show", so this getter returns its inverse; by default it can show.
        return !pref.getBoolean(KEY_DONT_SHOW_MESSAGE_MANAGER, false);
    }

    public void setcanshowmessagemanager(boolean can) {
        // Stored inverted, so passing true writes false to the don't-show key.
        updateValue(KEY_DONT_SHOW_MESSAGE_MANAGER, !can);
    }

    public void setLastvoice(String id) {
        updateValue(KEY_VOICE_LAST, id);
    }

    public String getlastvoice() {
        // Returns a fixed placeholder message when no voice id has been stored.
        return pref.getString(KEY_VOICE_LAST, "چیزی شنیده نشده است!");
    }
}
