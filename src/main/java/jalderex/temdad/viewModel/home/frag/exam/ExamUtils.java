/*
 * Helpers over an exam's question list: grouping questions into lessons by budget title, finding
 * the lesson that covers a position, and blanking stored answers. A lesson's start and end are
 * indices into the question list, so getLessonByPosition must be given positions from the same
 * list order getLessons saw.
 */
package jalderex.temdad.viewModel.home.frag.exam;

import android.content.Context;

import jalderex.temdad.helper.PrefManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExamUtils {

    /**
     * A LinkedHashMap keeps titles in first-seen order. Start is a title's first index and end its
     * last, so a title that reappears spans the questions between: titles [A, A, B, A] give A 0..3
     * and B 2..2.
     */
    public static List<Lesson> getLessons(List<Question> items) {
        LinkedHashMap<String, Lesson> lessons = new LinkedHashMap<>();

        for (int i = 0; i < items.size(); i++) {
            Question question = items.get(i);

            String newCat = question.getBudgetTitle();
            if (lessons.containsKey(newCat) == false)
                lessons.put(newCat, new Lesson(newCat, i, i));
            else {
                Lesson lesson = lessons.get(newCat);
                lesson.setEnd(i);
                lessons.put(newCat, lesson);
            }
        }

        List<Lesson> lessonsList = new ArrayList<>(lessons.size());
        for (Map.Entry<String, Lesson> entry : lessons.entrySet()) {
            lessonsList.add(entry.getValue());
        }

        return lessonsList;
    }

    /**
     * Returns the first lesson whose range covers position, or null. With the overlap above,
     * position 2 yields A, not B.
     */
    public static Lesson getLessonByPosition(List<Lesson> items, int position) {
        for (int i = 0; i < items.size(); i++) {
            Lesson lesson = items.get(i);
            if (position >= lesson.getStart() && position <= lesson.getEnd()) {
                return lesson;
            }
        }
        return null;
    }

    /**
     * Sets every stored question's choice to an empty string, using the question list saved in
     * preferences.
     */
    public static void clearLocalAnswers(Context context) {
        PrefManager prefManager = PrefManager.getInstance(context);

        List<Question> questionList = Question.fromJsonList(prefManager.getExamQuestionJson());
        for (Question question : questionList) {
            prefManager.setQuestionChoice(question.getId(), "");
        }
    }
}
