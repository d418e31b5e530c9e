/*
 * Callback pair for restarting or cancelling a test run.
 */
package jalderex.temdad.viewModel.test.frag.test.iFace;

public interface TestRecreate {
    public void restart();
    public void cancel();
}
