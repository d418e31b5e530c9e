/*
 * Callback that reports whether a test deletion succeeded.
 */
package jalderex.temdad.viewModel.test.frag.test.iFace;

public interface TestDeleteIFace {
    public void testDelete(boolean result);

}
