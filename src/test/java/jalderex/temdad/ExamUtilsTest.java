package jalderex.temdad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import jalderex.temdad.viewModel.home.frag.exam.ExamUtils;
import jalderex.temdad.viewModel.home.frag.exam.Lesson;
import jalderex.temdad.viewModel.home.frag.exam.Question;

import java.util.List;

import org.junit.Test;

/**
 * ExamUtils' grouping of exam questions into lessons by budget title, and the lookup of the
 * lesson at a question position that the exam screen's lesson header uses.
 */
public class ExamUtilsTest {

    private static List<Question> titles(String... t) {
        StringBuilder json = new StringBuilder("[");
        for (int i = 0; i < t.length; i++)
            json.append(i > 0 ? "," : "").append("{\"QuestionID\":").append(i + 1).append(",\"BudgetTitle\":\"").append(t[i]).append("\"}");
        return Question.fromJsonList(json.append("]").toString());
    }

    @Test
    public void lessonsGroupByTitleAndAreFoundByPosition() {
        List<Lesson> runs = ExamUtils.getLessons(titles("A", "A", "B", "B", "B", "C"));
        assertEquals(3, runs.size());
        // Spans are inclusive: B covers positions 2, 3 and 4.
        int[][] spans = {{0, 1}, {2, 4}, {5, 5}};
        for (int i = 0; i < 3; i++) {
            assertEquals(spans[i][0], runs.get(i).getStart());
            assertEquals(spans[i][1], runs.get(i).getEnd());
        }
        // Position 1 is A's end, which is still inside A.
        assertSame(runs.get(0), ExamUtils.getLessonByPosition(runs, 1));
        assertSame(runs.get(1), ExamUtils.getLessonByPosition(runs, 2));
        assertSame(runs.get(1), ExamUtils.getLessonByPosition(runs, 4));
        assertSame(runs.get(2), ExamUtils.getLessonByPosition(runs, 5));
        // Past the last question the lookup returns null rather than throwing.
        assertNull(ExamUtils.getLessonByPosition(runs, 6));
        // An empty question list gives no lessons.
        assertEquals(0, ExamUtils.getLessons(titles()).size());

        // A title that comes back later stretches its first run: A,A,B,A,A gives A 0..4, B 2..2,
        // and position 2 falls in A first.
        List<Lesson> split = ExamUtils.getLessons(titles("A", "A", "B", "A", "A"));
        assertEquals(2, split.size());
        assertEquals(0, split.get(0).getStart());
        assertEquals(4, split.get(0).getEnd());
        assertEquals(2, split.get(1).getStart());
        assertEquals(2, split.get(1).getEnd());
        assertSame(split.get(0), ExamUtils.getLessonByPosition(split, 2));
    }
}
