package jalderex.temdad.viewModel.test.frag.test.model;

/**
 * EventBus event carrying the remaining-tests label and the id of the test now shown.
 */
public class RemainClass {
    private final String count;
    /**
     * The test id lets a receiver match the label to the page it shows.
     */
    private final int id;

    public RemainClass(String count, int id) {
        this.count = count;
        this.id = id;
    }

    public String getCount() {
        return count;
    }

    public int getId() {
        return id;
    }
}
