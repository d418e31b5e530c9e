/*
 * Callbacks a test screen implements to receive send results, loaded tests, bookmark changes and
 * answers.
 */
package jalderex.temdad.viewModel.test.frag.test.iFace;

public interface TestIFace {
    public void sendTestResult(boolean success);

    public void sendQueueResult(boolean success);

    public void myTestReceive(Object object);

    public void bookMarkChange(Object object);

    public void showAnswer(int id,String choice) ;
}
