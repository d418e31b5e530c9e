package jalderex.temdad.viewModel.home.frag.exam;

/**
 * A run of exam questions with the same budget title, from index start to end inclusive.
 */
public class Lesson {
    private String title;
    private int start;
    /**
     * Inclusive, so a run of one question has start equal to end.
     */
    private int end;

    public Lesson(String title, int start, int end) {
        this.title = title;
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    public void setEnd(int end) {
        this.end = end;
    }
}
