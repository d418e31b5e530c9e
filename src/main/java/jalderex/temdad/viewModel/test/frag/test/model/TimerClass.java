package jalderex.temdad.viewModel.test.frag.test.model;

/**
 * EventBus tick of the question timer: the test it belongs to and the time left in milliseconds.
 */
public class TimerClass {
    private final int id;
    private final long time;

    /**
     * Both values are final, so one posted tick reads the same for every subscriber.
     */
    public TimerClass(int id, long time) {
        this.id = id;
        this.time = time;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }
}
