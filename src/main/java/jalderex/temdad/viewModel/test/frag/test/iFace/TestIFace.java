package jalderex.temdad.viewModel.test.frag.test.iFace;

/**
 * Callbacks the test screen receives from the presenter's network results.
 */
public interface TestIFace {
    public void sendTestResult(boolean b);

    public void sendQueueResult(boolean b);

    public void myTestReceive(Object object);

    public void bookMarkChange(Object object);

    public void showAnswer(int id,String token) ;
}
